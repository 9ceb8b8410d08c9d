/*
 * Submit handler for the second search field of ActSearchBusiness: hides the keyboard and runs a
 * BusinessSearchRunnable with that field's FormData tag and its text.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.model.FormData;
import app.net.AppUtils;

final public class SearchBusinessSubmitListener implements View.OnClickListener {
    final ActSearchBusiness business;

    public SearchBusinessSubmitListener(ActSearchBusiness business) {
        this.business = business;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.hideKeyboard(view.getContext(), business.searchField2);
        // The tag must be a FormData or null; any other type throws ClassCastException.
        FormData tag = (FormData) business.searchField2.getTag();
        String search = business.searchField2.getText().toString();
        // Called from a click on the UI thread, so runOnUiThread runs the runnable at once.
        business.runOnUiThread(new BusinessSearchRunnable(business, tag, search));
    }
}
