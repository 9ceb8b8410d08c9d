/*
 * Clears the destination on the solicitation screen. It resets the stored details, both
 * destination fields and the close-price option, then hides the estimate.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import app.model.Identity;

public final class SolicitationClearClickListener implements View.OnClickListener {
	public final ActSolicitation solicitation;

	public SolicitationClearClickListener(ActSolicitation solicitation) {
		this.solicitation = solicitation;
	}

	@Override
    public void onClick(View view) {
		final ActSolicitation instance = solicitation;
		instance.endereco.details = new Identity();
		instance.txtDestination.setText("");
		instance.txtDestinationHere.setText("");
		// Tag 0 marks the destination field as empty.
		instance.txtDestination.setTag(0);
        instance.chkClosePrice.setChecked(false);
		(App.appState.settings.canUseTimer() ? instance.txtDestinationHere : instance.txtDestination).requestFocus();
		// Both flags are false, so the estimate is hidden.
		instance.setEstimateVisibility(false, false);
	}
}
