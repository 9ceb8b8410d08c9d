/*
 * Is a click handler that opens the solicitation screen's required-fields view, always passing
 * false, whatever view was clicked.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;

public final class SolicitationClickListener3 implements View.OnClickListener
{
    public final ActSolicitation activity;

    public SolicitationClickListener3(ActSolicitation activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0)
    {
        activity.openRequiredFields(false);
    }
}
