/*
 * Resets the company search to the first box only. It empties, untags and hides the second and
 * third boxes, clears the result list, and queues a SearchBusinessTask with the text of the first
 * box.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSearchBusiness;
import app.model.FormData;

import java.util.ArrayList;

/**
 * Click listener for ActSearchBusiness: closes the second search box and searches the companies
 * again from the first box.
 */
public final class SearchBusinessCloseClickListener implements View.OnClickListener {

    public final ActSearchBusiness searchBusiness;

    public SearchBusinessCloseClickListener(ActSearchBusiness activity) {
        this.searchBusiness = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clear the second and third search fields
        searchBusiness.searchField2.setTag(null);
        searchBusiness.searchField2.setText("");
        searchBusiness.findViewById(R.id.lytBoxSearch2).setVisibility(View.GONE);
        searchBusiness.searchField3.setTag(null);
        searchBusiness.searchField3.setText("");
        searchBusiness.findViewById(R.id.lytBoxSearch3).setVisibility(View.GONE);

        // Show empty list
        searchBusiness.showBusinesses(0, new ArrayList<FormData>());

        // The text is read after the reset, so the new search uses the first box alone; an empty
        // first box is still passed to the task.
        String text = searchBusiness.searchField.getText().toString();
        searchBusiness.runOnUiThread(new SearchBusinessTask(searchBusiness, text));
    }
}
