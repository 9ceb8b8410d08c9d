/*
 * Asks the user controller to send a password recovery request for the stored value, showing a
 * dialog and tagging the request with the forgot password screen.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActForgotPassword;

import app.model.AccountCallback;

public final class ForgotPasswordRunnable implements Runnable {
	public final ActForgotPassword password;
	public final String value;

	public ForgotPasswordRunnable(ActForgotPassword actForgotPassword, String str) {
		this.password = actForgotPassword;
		this.value = str;
	}

	@Override
	public final void run() {
		this.password.userCtrl.postRecoveryPasswordWithDialog(0, AccountCallback.AccountScreen.FORGOT_PASSWORD, this.value, true);
	}
}
