/*
 * Submits the account given at construction to the profile screen's user controller as an
 * update-user request shown with a dialog.
 */
package app.listeners;

import app.model.AccountCallback;
import app.model.UserAccount;
import br.com.telletec.taxion.ui.ActPerfil;

public final class ProfileUpdateTask implements Runnable {

	public final UserAccount userSession;
	public final ActPerfil profile;
	
	public ProfileUpdateTask(ActPerfil actProfile, UserAccount forceLogin) {
		this.profile = actProfile;
		this.userSession = forceLogin;
	}

	@Override
	public void run() {
		// Nothing is read from the screen at run time; the account passed to the constructor is
		// sent as is.
		profile.userController.postProfileUpdateWithDialog(0, AccountCallback.AccountScreen.UPDATE_USER, userSession, true);
	}
	
}
