/*
 * Reacts to account results for the login screen by changing its stage, filling activity.account,
 * and starting follow-up requests or screens. onAccountError handles two result ordinals, and
 * onTask switches on the action ordinal, casting data to UserAccount, Integer or String to match.
 * Most cases return by themselves. The two that break, ordinal 2 for a level-1 user and ordinal
 * 14, each when the business code is "ME" and the email is empty, fall through to a final
 * cellphone validation. Every stage change calls showStage and then setupStage.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.gp.R;

import java.util.Timer;

import androidx.core.content.ContextCompat;
import app.model.AccountCallback;
import app.model.UserAccount;
import app.listeners.LoginCountdownTask;
import app.listeners.LoginNewLocationTask2;

public final class LoginEventListener implements AccountCallback {
    public final ActLoginNew login;

    public LoginEventListener(ActLoginNew login) {
        this.login = login;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onSession(AccountCallback.SessionResult result) {
    }

    @Override
    public final void onAccountError(AccountCallback.AccountResult result, AccountCallback.AccountScreen screen, String error) {
        final ActLoginNew activity = this.login;
        final int ordinal = result.ordinal();

        // Ordinal 0 copies the session history into the code controller before the location task
        // runs on the UI thread.
        if (ordinal == 0) {
            activity.codeController.history = App.appState.history.items;
            activity.runOnUiThread(new LoginNewLocationTask2(activity));
        } else if (ordinal == 2 && activity.getString(R.string.code_business).equals("ME")) {
            final UserAccount user = new UserAccount();
            String inputString = activity.cellphoneCad.getText().toString();
            String cleanString = inputString.replaceAll("\\(", "")
                    .replaceAll("\\)", "")
                    .replaceAll("-", "")
                    .replaceAll(" ", "");

            user.cellphone = cleanString;
            user.password = "";
            user.version = 1;
            user.level = 1;

            activity.userController.postNewUserWithDialog(0, AccountCallback.AccountScreen.CREATE_ACCOUNT, user, false);
        }
    }

    @Override
    public final void onTask(AccountCallback.AccountAction action, Object data) {
        final ActLoginNew activity = this.login;
        UserAccount user;

        switch (action.ordinal()) {
            case 2: {
                user = (UserAccount) data;
                // The number field's tag is cleared here; ordinal 13 sets it to a guid.
                activity.numberField.setTag(null);

                // A level-1 user moves to STAGE_2. For "ME" with no email, the cellphone and email
                // are stored and the break leads to the validation at the end.
                if (user.level == 1) {
                    if (activity.getString(R.string.code_business).equals("ME") &&
                            user.getEmail().equals("")) {
                        activity.account.cellphone = user.getCellphone();
                        activity.account.email = user.getEmail();
                        break;
                    }
                    activity.account.cellphone = user.getCellphone();
                    activity.account.email = user.getEmail();
                    activity.stage = ActLoginNew.StageType.STAGE_2;
                    activity.showStage(activity.stage);
                    activity.setupStage(activity.stage);
                    return;
                }

                // A user without facebook is validated with points as the code, plus the email; a
                // user with facebook opens ActValidation instead.
                if (user.facebook == null) {
                    activity.userController.postAccountValidateWithDialog(0, AccountCallback.AccountScreen.VALIDATE_ACCOUNT,
                            String.valueOf(user.points), user.getEmail(), true);
                    return;
                }

                final String userEmail = user.getEmail();
                final String cleanCellphone = user.getCellphone()
                        .replaceAll("\\(", "")
                        .replaceAll("\\)", "")
                        .replaceAll("-", "")
                        .replaceAll(" ", "");
                final String password = user.password;

                final Intent act = new Intent(activity, ActValidation.class);
                act.putExtra("email", userEmail);
                act.putExtra("cellphone", cleanCellphone);
                act.putExtra("password", password);
                act.putExtra("screen", 0);

                // Request code 310 tags the ActValidation result for the activity. The cellphone
                // is passed stripped of brackets, dashes and spaces.
                activity.startActivityForResult(act, 310);
                return;
            }

            case 3: {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        activity.continueButton.setVisibility(View.GONE);
                    }
                });

                // The copy takes only cellphone, email, password and facebook from
                // activity.account; its other fields stay as a new UserAccount has them.
                final UserAccount userCopy = new UserAccount();
                userCopy.cellphone = activity.account.getCellphone();
                userCopy.email = activity.account.getEmail();
                userCopy.password = activity.account.password;
                userCopy.facebook = activity.account.facebook;

                activity.submitAccount(userCopy);
                return;
            }

            case 4: {
                // Disable resending the code and restart the countdown timer
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        activity.smsForwardingLabel.setEnabled(false);
                        activity.smsForwardingLabel.setTextColor(ContextCompat.getColor(App.instance, R.color.gray_dark));
                    }
                });
                // ResendCodeClickListener measures its two-minute wait from startTimeSms. The old
                // timer is cancelled first so only one LoginCountdownTask ticks, starting after
                // one second and repeating every second.
                activity.startTimeSms = System.currentTimeMillis();
                final Timer timer = activity.timer;
                if (timer != null) {
                    timer.cancel();
                }
                (activity.timer = new Timer()).schedule(new LoginCountdownTask(activity), 1000L, 1000L);
                return;
            }

            case 5: {
                final UserAccount received = (UserAccount) data;

                activity.account.name = received.getName();
                activity.account.email = received.getEmail();
                activity.account.facebook = received.facebook;

                if (!activity.getString(R.string.code_business).equals("ME")) {
                    activity.stage = ActLoginNew.StageType.STAGE_3_2;
                    activity.showStage(ActLoginNew.StageType.STAGE_3_2);
                    activity.setupStage(activity.stage);
                }
                return;
            }

            case 7: {
                final Integer code = (Integer) data;

                // Code 1 shows an info dialog with exit and update actions, both using id 15; code
                // 2 only sets newVersion to 1; other codes do nothing.
                if (code.intValue() == 1) {
                    activity.messageDialog.showWithIcon(R.drawable.ic_info, false, false);
                    activity.messageDialog.setInfoText(activity.getString(R.string.msg_version_expired));
                    activity.messageDialog.showPrimaryAction(15, activity.getString(R.string.lbl_exit));
                    activity.messageDialog.showSecondaryAction(15, activity.getString(R.string.lbl_update));
                    return;
                }
                if (code.intValue() == 2) {
                    activity.newVersion = 1;
                }
                return;
            }

            case 10:
                // A null guid opens nothing; otherwise ActForgotPassword starts with the guid
                // under the "validate" extra.
                if (data != null) {
                    final String accountGuid = (String) data;
                    final Intent act = new Intent(activity, ActForgotPassword.class);

                    act.putExtra("validate", accountGuid);
                    activity.startActivity(act);
                }
                return;

            case 12: {
                final UserAccount received = (UserAccount) data;
                final int level = received.level;

                // Level 2 keeps the validated points and moves to STAGE_3, level 3 submits the
                // received account directly, and other levels are ignored.
                if (level == 2) {
                    activity.account.points = received.points;
                    activity.stage = ActLoginNew.StageType.STAGE_3;
                    activity.showStage(activity.stage);
                    activity.setupStage(activity.stage);
                    return;
                }
                if (level == 3) {
                    activity.submitAccount(received);
                }
                return;
            }

            case 13: {
                final UserAccount received = (UserAccount) data;

                // Only a level-1, version-1 user is accepted. Its guid goes to account, where
                // ResendCodeClickListener reads it outside STAGE_2, and also to the number field's
                // tag.
                if (received != null && received.version == 1 && received.level == 1) {
                    activity.account.email = received.getEmail();
                    activity.account.cellphone = received.getCellphone();
                    activity.account.guid = received.guid;
                    activity.numberField.setTag(received.guid);
                    activity.stage = ActLoginNew.StageType.STAGE_2_2;
                    activity.showStage(activity.stage);
                    activity.setupStage(activity.stage);
                }
                return;
            }

            case 14:
                user = (UserAccount) data;
                activity.account.name = user.getName();
                activity.account.email = user.getEmail();
                activity.account.facebook = user.facebook;

                // As with ordinal 2, the "ME" business code with an empty email stores the
                // cellphone and breaks to the final validation instead of showing STAGE_3_2.
                if ((activity.getString(R.string.code_business).equals("ME")) &&
                        (user.getEmail().equals(""))) {
                    activity.account.cellphone = user.getCellphone();
                    break;
                }
                activity.stage = ActLoginNew.StageType.STAGE_3_2;
                activity.showStage(ActLoginNew.StageType.STAGE_3_2);
                activity.setupStage(activity.stage);
                return;

            default:
                return;
        }

        // Validate the account by cellphone with the placeholder code -999
        activity.account.password = "";
        activity.userController.postAccountValidateWithDialog(0, AccountCallback.AccountScreen.VALIDATE_ACCOUNT,
                String.valueOf(-999), user.getCellphone(), true);
    }
}
