package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;

/**
 * Click listener for ActSolicitation that runs its validation and submit.
 */
public final class SolicitationClickListener implements View.OnClickListener {

    public final ActSolicitation solicitation;

    public SolicitationClickListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override public final void onClick(View view) {
        // Passes 1 and true through to the activity's validation; the clicked view is not used.
        ActSolicitation.validate(1, solicitation, true);
    }
}
