/*
 * Runs a company search through the search activity's controller, using the form data and keyword
 * captured at construction; whoever posts this runnable decides when the search starts.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.model.FormData;

public final class BusinessSearchRunnable implements Runnable
{
    public final ActSearchBusiness activity;
    public final FormData business;
    public final String keyword;

    public BusinessSearchRunnable(ActSearchBusiness activity, FormData business, String keyword)
    {
        this.activity = activity;
        this.business = business;
        this.keyword = keyword;
    }

    @Override
    public final void run()
    {
        activity.controller.fetchListCompanyCC(0, business, keyword, true);
    }
}
