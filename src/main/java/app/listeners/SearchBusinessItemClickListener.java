/*
 * Handles taps in the business search list. In list mode, the tags on the second and third search
 * fields record progress: the first tap picks a company, the second a cost center, and a third
 * opens the reason dialog, with each step clearing the list and showing the next search box.
 * Without list mode, a tap returns the item at once.
 */
package app.listeners;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSearchBusiness;
import br.com.telletec.taxion.ui.App;
import app.model.FormData;

import java.util.ArrayList;

/**
 * List item click listener for ActSearchBusiness.
 */
public final class SearchBusinessItemClickListener implements AdapterView.OnItemClickListener {

    public final ActSearchBusiness searchBusiness;

    public SearchBusinessItemClickListener(ActSearchBusiness activity) {
        this.searchBusiness = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // listMode is read from the shared settings on every tap.
        boolean listMode = App.appState.settings.listMode;
        ActSearchBusiness activity = searchBusiness;
        if (listMode) {
            // Step-by-step selection mode
            activity.infoLabel.setVisibility(View.VISIBLE);
            FormData item = (FormData) activity.adapter.getItem(position);

            // A null tag on searchField2 means no company has been chosen yet;
            // SearchBusinessClickListener resets only searchField3's tag, so going back keeps the
            // company.
            if (activity.searchField2.getTag() == null) {
                // First step: company
                activity.searchField2.setTag(item);
                // The label shows the chosen name in bold.
                activity.infoLabel.setText(Html.fromHtml(
                        "Empresa: <strong>" + item.name + "</strong>"));
                activity.findViewById(R.id.lytFooter).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.lytBoxSearch).setVisibility(View.GONE);
                activity.findViewById(R.id.lytBoxSearch2).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.lytBoxSearch3).setVisibility(View.GONE);
                // An empty list clears the company results, ready for the next search.
                activity.showBusinesses(0, new ArrayList<FormData>());

            } else if (activity.searchField3.getTag() == null) {
                // Second step: cost center
                activity.infoLabel.setText(Html.fromHtml(
                        "Empresa: <strong>" + item.name + "</strong><br>" +
                        "<small>C. Custo: <strong>" + item.notes + "</strong></small>"));
                // The cost center label uses this item's name and notes, and storing the item as
                // searchField3's tag sends the next tap to the final branch.
                activity.searchField3.setTag(item);
                activity.findViewById(R.id.lytFooter).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.lytBoxSearch).setVisibility(View.GONE);
                activity.findViewById(R.id.lytBoxSearch2).setVisibility(View.GONE);
                activity.findViewById(R.id.lytBoxSearch3).setVisibility(View.VISIBLE);
                activity.showBusinesses(0, new ArrayList<FormData>());

            } else {
                // Final step: the item is fetched again by position and handed to the reason
                // dialog.
                FormData selectedItem = (FormData) activity.adapter.getItem(position);
                ActSearchBusiness.showReasonDialog(activity, selectedItem);
            }
        } else {
            FormData selectedItem2 = (FormData) activity.adapter.getItem(position);
            // Outside list mode, no tags are set or checked.
            ActSearchBusiness.returnResult(activity, selectedItem2);
        }
    }
}
