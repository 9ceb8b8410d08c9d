/*
 * Runs one business-name search, passing the stored text and the screen's latitude and longitude,
 * read at run time, to controller.fetchListBusinessName.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActSearchBusiness;

public final class SearchBusinessTask implements Runnable {

	public final ActSearchBusiness business;
	public final String searchText;

	public SearchBusinessTask(ActSearchBusiness business, String searchText) {
		this.business = business;
		this.searchText = searchText;
	}

	@Override
	public void run() {
		business.controller.fetchListBusinessName(0, searchText, business.latitude, business.longitude, true);
	}
}
