/*
 * Validates the account-creation form on a click and hands a UserAccount to the next step. With
 * modeScreen 1, the activity's stage picks one of three steps: send the cellphone, check a
 * four-digit PIN, or complete the name and password. Each successful step builds a fresh
 * UserAccount with level 1, 2 or 3 and posts a CreateAccountRunnable or an AccountValidateTask to
 * the UI thread. Any other modeScreen checks one whole form and, if it passes, only opens a yes/no
 * confirmation dialog. The checks are else-if chains, so only the first failing field gets a
 * message.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

import app.login.Helper;
import app.model.UserAccount;
import app.listeners.AccountValidateTask;
import app.listeners.CreateAccountRunnable;
import app.net.AppUtils;

public final class CreateAccountClickListener implements View.OnClickListener {
    public final ActCreateAccount activity;

    public CreateAccountClickListener(ActCreateAccount activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final ActCreateAccount activity = this.activity;
        if (activity.modeScreen == 1) {
            if (activity.stage == ActCreateAccount.Stage.STAGE_1) {
                // An empty cellphone field opens a notice dialog with a single OK action and sends
                // nothing.
                if (!Helper.textEquals(activity.cellphoneCodeField, "")) {
                    final UserAccount user = new UserAccount();
                    // Brackets, dashes and spaces are removed before sending, e.g. "(11)
                    // 98765-4321" becomes "11987654321"; the PIN step repeats the same stripping.
                    user.cellphone =
                            activity.cellphoneCodeField.getText().toString()
                            .replaceAll("\\(", "")
                            .replaceAll("\\)", "")
                            .replaceAll("-", "")
                            .replaceAll(" ", "");
                    user.level = 1;
                    activity.runOnUiThread(new CreateAccountRunnable(activity, user));
                } else {
                    activity.dialog.showWithIcon(R.drawable.ic_notice, false, false);
                    activity.dialog.setInfoText("Informe o número do telefone de cadastro!");
                    activity.dialog.showSecondaryAction(2, activity.getString(R.string.lbl_ok));
                }
            } else if (activity.stage == ActCreateAccount.Stage.STAGE_2) {
                final UserAccount user = new UserAccount();
                // The PIN is the four digit fields joined in order, e.g. 1, 2, 3, 4 gives "1234".
                final String pin = (activity.pinDigit1.getText().toString()
                        + activity.pinDigit2.getText().toString()
                        + activity.pinDigit3.getText().toString()
                        + activity.pinDigit4.getText().toString());

                // When AppUtils.isNumeric rejects the joined text, the click does nothing and no
                // message appears.
                if (AppUtils.isNumeric(pin)) {
                    user.cellphone =
                            activity.cellphoneCodeField.getText().toString()
                                    .replaceAll("\\(", "")
                                    .replaceAll("\\)", "")
                                    .replaceAll("-", "")
                                    .replaceAll(" ", "");
                    // The PIN travels in points as an int, e.g. "1234" becomes 1234, and level 2
                    // marks this as the PIN step.
                    user.points = Integer.parseInt(pin);
                    user.level = 2;

                    final AccountValidateTask task = new AccountValidateTask(activity, user, true);
                    activity.runOnUiThread(task);
                }
            } else if (activity.stage == ActCreateAccount.Stage.STAGE_3) {
                final UserAccount user = new UserAccount();
                boolean isValid = true;

                // The name is always required; the two password checks apply only when
                // activity.user has no facebook value.
                if (Helper.trimmedTextEquals(activity.stageNameField, "")) {
                    isValid = false;
                    activity.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                    activity.dialog.finishWithResult(activity.getString(R.string.lbl_msg_enter_your_name), -1, 3000, null);
                    activity.stageNameField.requestFocus();
                } else if ((activity.user.facebook == null) && (Helper.trimmedTextEquals(activity.stagePasswordField, ""))) {
                    isValid = false;
                    activity.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                    activity.dialog.finishWithResult(activity.getString(R.string.lbl_password_invalid), -1, 3000, null);
                    activity.stagePasswordField.requestFocus();
                } else if (activity.user.facebook == null && activity.stagePasswordField.getText().toString().trim().length() < 4) {
                    isValid = false;
                    activity.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                    activity.dialog.finishWithResult(activity.getString(R.string.msg_create_account_1), -1, 4000, null);
                    activity.stagePasswordField.selectAll();
                    activity.stagePasswordField.requestFocus();
                }


                if (isValid) {
                    user.name = activity.stageNameField.getText().toString();
                    user.email = activity.stageEmailField.getText().toString();
                    // The password field's text is sent in the birthday field of the request.
                    user.birthday = activity.stagePasswordField.getText().toString();
                    user.facebook = activity.user.facebook;
                    // Cellphone and points are taken from activity.user, not from the fields, so
                    // this step relies on activity.user already holding them.
                    user.cellphone = activity.user.getCellphone();
                    user.points = activity.user.points;
                    user.level = 3;

                    final AccountValidateTask task = new AccountValidateTask(activity, user, false);
                    activity.runOnUiThread(task);
                }
            }
        }
        else {
            // Single-form mode: bForward stays true only if every check below passes.
            boolean bForward = true;

            if (Helper.trimmedTextEquals(activity.nameField, "")) {
                bForward = false;
                activity.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                activity.dialog.finishWithResult(activity.getString(R.string.lbl_msg_enter_your_name), -1, 3000, null);
                activity.nameField.setFocusable(true);
            } else if (activity.cellphoneField.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "").equals("")) {
                bForward = false;
                activity.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                activity.dialog.finishWithResult(activity.getString(R.string.lbl_msg_enter_your_cellphone), -1, 3000, null);
                activity.cellphoneField.setFocusable(true);
            } else if (activity.cellphoneField.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "").length() < 8) {
                bForward = false;
                activity.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                activity.dialog.finishWithResult(activity.getString(R.string.lbl_cellphone_invalid), -1, 3000, null);
                activity.cellphoneField.setFocusable(true);
            } else if (!Helper.trimmedTextEquals(activity.emailField, "") &&
                    (!AppUtils.isValidEmail(activity.emailField.getText().toString().trim()))) {
                bForward = false;
                activity.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                activity.dialog.finishWithResult(activity.getString(R.string.lbl_email_invalid), -1, 3000, null);
                activity.emailField.selectAll();
                activity.emailField.setFocusable(true);
            } else if ((activity.user.facebook == null) && (Helper.trimmedTextEquals(activity.passwordField, ""))) {
                bForward = false;
                activity.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                activity.dialog.finishWithResult(activity.getString(R.string.lbl_password_invalid), -1, 3000, null);
                activity.passwordField.setFocusable(true);
            } else if (activity.user.facebook == null && activity.passwordField.getText().toString().trim().length() < 4) {
                bForward = false;
                activity.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                activity.dialog.finishWithResult(activity.getString(R.string.msg_create_account_1), -1, 4000, null);
                activity.passwordField.selectAll();
                activity.passwordField.setFocusable(true);
            }

            // Passing validation sends nothing here. It only asks the user to confirm the
            // cellphone number as typed, with yes and no actions that both use id 2.
            if (bForward) {
                final String number = activity.cellphoneField.getText().toString();
                activity.dialog.showWithIcon(R.drawable.ic_notice, false, false);
                activity.dialog.setInfoText(activity.getString(R.string.msg_create_account_3, number));
                activity.dialog.showPrimaryAction(2, activity.getString(R.string.lbl_yes));
                activity.dialog.showSecondaryAction(2, activity.getString(R.string.lbl_no));
            }
        }
    }
}
