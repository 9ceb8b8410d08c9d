/*
 * Search-button handler for ActSearchBusiness: hides the keyboard, takes the text of searchField
 * and runs a SearchBusinessTask with it.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.net.AppUtils;

final public class SearchBusinessClickListener2 implements View.OnClickListener {
    final ActSearchBusiness business;

    public SearchBusinessClickListener2(ActSearchBusiness business) {
        this.business = business;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.hideKeyboard(view.getContext(), business.searchField);
        String search = business.searchField.getText().toString();
        // A click arrives on the UI thread, so runOnUiThread runs the task at once instead of
        // queuing it.
        business.runOnUiThread(new SearchBusinessTask(business, search));
    }
}
