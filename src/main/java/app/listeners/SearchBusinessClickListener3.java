/*
 * Runs a business search with the text and FormData tag of the third search field.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.model.FormData;
import app.net.AppUtils;

public final class SearchBusinessClickListener3 implements View.OnClickListener {
	public final ActSearchBusiness business;

	@Override
	public final void onClick(View view) {
		// The keyboard is hidden before the search so that it doesn't cover the results.
		AppUtils.hideKeyboard(view.getContext(), this.business.searchField3);
		ActSearchBusiness actSearchBusiness = this.business;
		// The field's tag is cast to FormData. A null tag goes through, but a tag of any other
		// type makes the cast throw.
		actSearchBusiness.runOnUiThread(new SearchResultRunnable(actSearchBusiness, (FormData) actSearchBusiness.searchField3.getTag(), this.business.searchField3.getText().toString()));
	}

	public SearchBusinessClickListener3(ActSearchBusiness actSearchBusiness) {
		this.business = actSearchBusiness;
	}
}
