/*
 * Runnable that calls fetchListCompanyCCContract on the business search screen's controller with
 * the stored FormData and query, passing 0 and true as fixed first and last arguments.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.login.ActionController;
import app.model.FormData;

public final class SearchResultRunnable implements Runnable {
    public final ActSearchBusiness business;
    public final FormData result;
    public final String query;
    @Override
    public final void run() {
        ActionController controller = this.business.controller;
        controller.fetchListCompanyCCContract(0, this.result, this.query, true);
    }

    public SearchResultRunnable(ActSearchBusiness business, FormData result, String str) {
        this.business = business;
        this.result = result;
        this.query = str;
    }
}
