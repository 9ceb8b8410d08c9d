/*
 * Send button handler for the ride message screen. For ride status Z, C or Q it shows an alert
 * message for 4000 ms and stops. Otherwise, a message whose trimmed text is empty is ignored, and
 * any other text is sent through MessageSendTask on the UI thread.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMessage;
import app.login.Helper;

public final class SendMessageClickListener implements View.OnClickListener {

    public final ActMessage activity;

    public SendMessageClickListener(ActMessage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.rideStatus.equals("Z") ||
                activity.rideStatus.equals("C") ||
                activity.rideStatus.equals("Q")) {
            activity.loadingDialog.showWithIcon(R.drawable.ic_alert, false, false);
            activity.loadingDialog.finishWithResult(activity.getString(R.string.lbl_msg_message_bloq),
                    -1, 4000, null);
            return;
        }

        if (Helper.trimmedTextEquals(activity.messageInput, "")) {
            // do nothing...
        } else {
            final String message = activity.messageInput.getText().toString();
            activity.runOnUiThread(new MessageSendTask(activity, message));
        }
    }
}
