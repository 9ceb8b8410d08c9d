/*
 * Click handler for resending the validation code. It refuses with a warning dialog within two
 * minutes of the last SMS start time, and otherwise posts an SmsForwardingRunnable to the UI
 * thread.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActValidation;

public final class ValidationResendListener implements View.OnClickListener {
   public final ActValidation validation;

   public ValidationResendListener(ActValidation activity) {
      this.validation = activity;
   }

   @Override
   public final void onClick(View v) {
      // 120000 ms is two minutes. A click 90 s after startTimeSms shows msg_warning_new_code with
      // the alert icon for 3000 ms, while a click after 130 s forwards the SMS.
      if (System.currentTimeMillis() - this.validation.startTimeSms < 120000L) {
         this.validation.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
         this.validation.dialogHelper.finishWithResult(this.validation.getString(R.string.msg_warning_new_code), -1, 3000, null);
      } else {
         this.validation.runOnUiThread(new SmsForwardingRunnable(this.validation));
      }
   }
}
