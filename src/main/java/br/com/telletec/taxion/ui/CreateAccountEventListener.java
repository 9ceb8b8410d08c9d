/*
 * Reacts to account-task results while ActCreateAccount moves through its stages. onTask
 * dispatches on the action's ordinal. Ordinal 4 hides the forwarding text and restarts a
 * one-second countdown. Ordinal 12 reads a UserAccount and, by level, moves to stage 3 or
 * finishes. Ordinal 2 moves to stage 2 for level 1 and opens the validation screen for any other
 * level. The refresh, session and error callbacks do nothing.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.gp.R;
import app.listeners.CreateAccountCountdownTask;
import app.model.AccountCallback;
import app.model.UserAccount;

import java.util.Timer;

public final class CreateAccountEventListener implements AccountCallback {

    public final ActCreateAccount activity;

    public CreateAccountEventListener(ActCreateAccount c) {
        this.activity = c;
    }

    @Override
    public void onTask(AccountAction action, Object object) {
        // Branches match ordinal values, so reordering AccountAction's constants changes which
        // branch runs.
        switch (action.ordinal()) {

            case 4:
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        activity.smsForwardingText.setVisibility(View.GONE);
                        activity.smsForwardingText.setTextColor(ContextCompat.getColor(App.instance, R.color.gray_dark));
                    }

                });

                // The start time is recorded, and any earlier timer is cancelled, so only the new
                // timer keeps scheduling countdown ticks.
                activity.stageStartTime = System.currentTimeMillis();
                if (activity.timer != null) {
                    activity.timer.cancel();
                }
                activity.timer = new Timer();
                // The first tick comes after 1000 ms, then one every 1000 ms.
                activity.timer.schedule(new CreateAccountCountdownTask(activity), 1000, 1000);
                break;

            case 12:
                UserAccount account = (UserAccount) object;
                // Level 2 stores the returned points and shows stage 3; level 3 stores the
                // birthday and finishes; other levels are ignored.
                if (account.level == 2) {
                    activity.user.points = account.points;
                    activity.stage = ActCreateAccount.Stage.STAGE_3;
                    activity.runOnUiThread(new CreateAccountStageUpdater(activity, activity.stage));
                    activity.runOnUiThread(new CreateAccountStageAction(activity, activity.stage));
                } else if (account.level == 3) {
                    activity.user.birthday = account.birthday;
                    activity.finishWithResult(account.getCellphone(), account.birthday, true);
                }
                break;

            case 2:
                account = (UserAccount) object;
                if (account.level == 1) {
                    activity.user.cellphone = account.getCellphone();
                    activity.stage = ActCreateAccount.Stage.STAGE_2;
                    activity.runOnUiThread(new CreateAccountStageUpdater(activity, activity.stage));
                    activity.runOnUiThread(new CreateAccountStageAction(activity, activity.stage));
                } else {
                    String email = activity.emailField.getText().toString();
                    // Formatting characters are stripped, e.g. "(12) 3456-7890" becomes
                    // "1234567890".
                    String cellphone = activity.cellphoneField.getText().toString().replaceAll("\\(", "").
                            replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
                    String password = activity.passwordField.getText().toString();

                    Intent intent = new Intent(activity, ActValidation.class);
                    intent.putExtra("email", email);
                    intent.putExtra("cellphone", cellphone);
                    intent.putExtra("password", password);
                    intent.putExtra("screen", 0);
                    // Request code 310 identifies this validation result when it returns to the
                    // activity.
                    activity.startActivityForResult(intent, 310);
                }
                break;

            default:
                break;

        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSession(AccountCallback.SessionResult result) {
    }

    @Override
    public void onAccountError(AccountResult result, AccountScreen screen, String data) {
    }

}
