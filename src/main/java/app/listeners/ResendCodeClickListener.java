/*
 * Handles the "resend code" button on the create account screen, allowing a new code only after a
 * wait since the current stage began.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCreateAccount;

public final class ResendCodeClickListener implements View.OnClickListener {
	public final ActCreateAccount account;

	public ResendCodeClickListener(ActCreateAccount actCreateAccount) {
		this.account = actCreateAccount;
	}

	@Override
	public final void onClick(View view) {
		// A new code may only be requested two minutes after the last one
		if (System.currentTimeMillis() - this.account.stageStartTime < 120000) {
			ActCreateAccount actCreateAccount = this.account;
			// Inside the window, a warning dialog with the new code message is shown and nothing
			// is sent. Example: a click 90 000 ms after stageStartTime is still under 120 000, so
			// only the warning appears.
			actCreateAccount.dialog.showWithIcon(R.drawable.ic_alert, false, false);
			ActCreateAccount actCreateAccount2 = this.account;
			actCreateAccount.dialog.finishWithResult(actCreateAccount2.getString(R.string.msg_warning_new_code), -1, 3000, null);
			return;
		}
		ActCreateAccount actCreateAccount3 = this.account;
		// Once the window has passed, the SMS forwarding task runs on the UI thread.
		actCreateAccount3.runOnUiThread(new SmsForwardingTask(actCreateAccount3));
	}
}
