/*
 * Timer task that, when fired, asks the keyboard helper to show the soft keyboard for the business
 * search field.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.net.AppUtils;

import java.util.TimerTask;

public final class BusinessSearchTask extends TimerTask {

    public final ActSearchBusiness business;

    public BusinessSearchTask(ActSearchBusiness business) {
        this.business = business;
    }

    @Override
    public final void run() {
        final ActSearchBusiness searchBusiness = business;
        AppUtils.showKeyboard(searchBusiness, searchBusiness.searchField);
    }
}
