/*
 * Lets the user save the current address as a favorite only when it is the same street as the
 * session's street.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import app.model.AccountCallback;

public final class SaveFavoriteClickListener implements View.OnClickListener {
	public final ActMain main;

	public SaveFavoriteClickListener(ActMain main) {
		this.main = main;
	}

	@Override
    public void onClick(View view) {
		boolean demo = App.appState.settings.canUseTimer();
		AccountCallback.AccountScreen screen = AccountCallback.AccountScreen.SAVE_FAVORITE;
		final ActMain instance = main;

		// Streets are compared after trim and upper-casing, so " rua a " matches "RUA A".
		// App.session must be set, since its street is read.
		boolean addressMatches = !demo && instance.txtBoxAddress.getText().toString().trim().toUpperCase().equals(App.session.getStreet().trim().toUpperCase());
		// The field checked depends on canUseTimer(). A mismatch shows an alert for 3000 ms
		// instead of continuing to the login flow.
		if ((!addressMatches) && !(App.appState.settings.canUseTimer() && instance.txtBoxAddressHere.getText().toString().trim().toUpperCase().equals(App.session.getStreet().trim().toUpperCase()))) {
			instance.dialog.showWithIcon(R.drawable.ic_alert, false, false);
			instance.dialog.finishWithResult(instance.getString(R.string.msg_main_7), -1, 3000, null);
		} else {
			instance.loginAction(screen);
		}
	}
}
