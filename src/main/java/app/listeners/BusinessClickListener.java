/*
 * Click handler that opens the reason dialog on the business search screen with form data taken
 * from a search field's tag.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSearchBusiness;

import app.model.FormData;

public final class BusinessClickListener implements View.OnClickListener
{
    public final ActSearchBusiness business;

    public BusinessClickListener(ActSearchBusiness business)
    {
        this.business = business;
    }

    public void onClick(View v)
    {
        // The tag of searchField3 wins; the tag of searchField2 is used only when searchField3 has
        // no tag.
        ActSearchBusiness.showReasonDialog(business, business.searchField3.getTag() != null ? ((FormData)business.searchField3.getTag()) : ((FormData)business.searchField2.getTag()));
    }
}
