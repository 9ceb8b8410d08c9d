/*
 * Asks the user controller to send a new access code to the stored phone number, showing a dialog
 * and tagging the request with the SMS forwarding screen.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActLoginNew;

import app.model.AccountCallback;

public final class SmsForwardingRunnable2 implements Runnable {
	public final ActLoginNew loginActivity;
	public final String phone;

	@Override
	public final void run() {
		this.loginActivity.userController.postNewAccessCodeWithDialog(0, AccountCallback.AccountScreen.SMSFORWARDING, this.phone, true);
	}

	public SmsForwardingRunnable2(ActLoginNew actLoginNew, String str) {
		this.loginActivity = actLoginNew;
		this.phone = str;
	}
}
