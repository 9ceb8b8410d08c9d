/*
 * Handles a tap on the resend-code label. Within two minutes of startTimeSms it shows a warning;
 * after that it resends to a destination chosen by stage.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

public final class ResendCodeClickListener implements View.OnClickListener {
    public final ActLoginNew login;

    public ResendCodeClickListener(ActLoginNew login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        final long elapsedTime = System.currentTimeMillis() - this.login.startTimeSms;
        final ActLoginNew activity = this.login;

        // 120000 ms is two minutes; LoginEventListener resets startTimeSms each time it handles
        // action ordinal 4.
        if (elapsedTime < 120000L) {
            activity.messageDialog.showWithIcon(R.drawable.ic_alert, false, false);
            activity.messageDialog.finishWithResult(activity.getString(R.string.msg_warning_new_code), -1, 3000, null);
        } else {
            String destination;
            if (activity.stage == ActLoginNew.StageType.STAGE_2) {
                // In STAGE_2, a "@" in the typed text selects the email, and otherwise the
                // cellphone.
                destination = (activity.cellphoneCad.getText().toString().contains("@"))
                        ? activity.account.getEmail()
                        : activity.account.getCellphone();
            } else {
                // Any other stage uses the stored guid
                destination = activity.account.guid;
            }
            ActLoginNew.showMessage(activity, destination);
        }
    }
}
