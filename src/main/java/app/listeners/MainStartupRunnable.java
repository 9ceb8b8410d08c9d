/*
 * Refreshes the main screen on startup, but only when a session exists. It leaves edit mode, shows
 * the address and then focuses the first empty field, in that order.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

public final class MainStartupRunnable implements Runnable {
	public final ActMain main;

	public MainStartupRunnable(ActMain actMain) {
		this.main = actMain;
	}

	@Override
	public final void run() {
		if (App.session != null) {
			ActMain actMain = this.main;
			ActMain.TaxiType taxiType = ActMain.taxiType;
			actMain.setEditMode(false);
			actMain.showAddress();
			actMain.focusEmptyField();
		}
	}
}
