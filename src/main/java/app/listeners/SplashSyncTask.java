/*
 * Resumes the login from the splash screen using the stored app user and the screen's activity
 * results, with screen NONE and no forcing.
 */
package app.listeners;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;

public final class SplashSyncTask implements Runnable {

	public final boolean forced;
	public final AccountCallback.AccountScreen syncType;
	public final ActSplashNew splash;

    public SplashSyncTask(ActSplashNew actSplash) {
		this.splash = actSplash;
		// Both values are fixed here, so every run passes NONE and false.
		syncType = AccountCallback.AccountScreen.NONE;
		forced = false;
    }

	public final void run() {
	    splash.userController.resumeLogin(syncType, App.appState.user, splash.activityResults, forced);
	}
}
