package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSearchBusiness;
import app.model.FormData;

import java.util.ArrayList;

/**
 * Click listener for ActSearchBusiness: returns to the second search box and searches again.
 */
public final class SearchBusinessClickListener implements View.OnClickListener {

    public final ActSearchBusiness searchBusiness;

    public SearchBusinessClickListener(ActSearchBusiness activity) {
        this.searchBusiness = activity;
    }

    @Override
    public final void onClick(View v) {
        // Show the company name in the info label
        searchBusiness.findViewById(R.id.lytBoxSearch2).setVisibility(View.VISIBLE);
        // searchField2 must already hold a FormData tag; with no tag, business.name throws.
        FormData business = (FormData) searchBusiness.searchField2.getTag();
        searchBusiness.infoLabel.setText(business.name);

        // Clear the third search field
        searchBusiness.searchField3.setTag(null);
        searchBusiness.searchField3.setText("");
        searchBusiness.findViewById(R.id.lytBoxSearch3).setVisibility(View.GONE);

        // Show empty list
        searchBusiness.showBusinesses(0, new ArrayList<FormData>());

        // The search uses the company still held in searchField2 and its current text.
        FormData filterBusiness = (FormData) searchBusiness.searchField2.getTag();
        String text = searchBusiness.searchField2.getText().toString();
        searchBusiness.runOnUiThread(new BusinessSearchRunnable(searchBusiness, filterBusiness, text));
    }
}
