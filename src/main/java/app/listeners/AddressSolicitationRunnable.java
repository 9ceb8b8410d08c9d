/*
 * Opens the activity's dialog as an information prompt that names the favorite. It adds a cancel
 * button and a yes button, and both carry action code 4 with the favorite as payload. run touches
 * views, so it has to run on the UI thread.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActAddress;

import app.model.Favorite;

public final class AddressSolicitationRunnable implements Runnable
{
    public final ActAddress activity;
    public final Favorite solicitation;

    public AddressSolicitationRunnable(ActAddress activity, Favorite solicitation)
    {
        this.activity = activity;
        this.solicitation = solicitation;
    }

    @Override
    public final void run()
    {
        ActAddress activity = this.activity;

        activity.dialog.showWithIcon(R.drawable.ic_info, false, false);
        activity.dialog.setInfoText(activity.getString(R.string.msg_solicitation_28, solicitation.name));
        // The two buttons differ only in the slot argument: 1 for cancel and 2 for yes.
        activity.dialog.setButtonAction(activity.getString(R.string.lbl_cancel), 4, 1, solicitation);
        activity.dialog.setButtonAction(activity.getString(R.string.lbl_yes), 4, 2, solicitation);
    }
}
