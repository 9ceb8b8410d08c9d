/*
 * Handles the login screen's submit button by building a UserAccount from ActLoginNew's fields and
 * passing it on. An empty password field starts a staged registration that runs only when mode is
 * 1. The stage decides which fields are read and which level is set. It also decides whether the
 * account goes to postAccountUpdate, submitAccount or a LoginRunnable3 run on the UI thread. A
 * filled password field means a direct login: both fields are checked for text, then the phone or
 * email and the password go to submitAccount.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

import java.security.SecureRandom;
import java.util.Locale;

import app.listeners.LoginRunnable3;
import app.login.Helper;
import app.model.UserAccount;
import app.net.AppUtils;

public final class LoginSubmitListener implements View.OnClickListener {

    public final ActLoginNew loginActivity;

    public LoginSubmitListener(ActLoginNew loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        if (Helper.textEquals(loginActivity.passwordCad, "")) {
            // In registration, any mode other than 1 makes the click do nothing.
            if (loginActivity.mode != 1) {
                return;
            }

            switch (loginActivity.stage) {
                case STAGE_1: {
                    // Stage 1 needs the phone or email; if it is empty, a notice dialog is shown
                    // and nothing is sent.
                    if (Helper.textEquals(loginActivity.cellphoneCad, "")) {
                        loginActivity.messageDialog.showWithIcon(R.drawable.ic_notice, false, false);
                        loginActivity.messageDialog.setInfoText("Informe o número do telefone de cadastro!");
                        loginActivity.messageDialog.showSecondaryAction(2, loginActivity.getString(R.string.lbl_ok));
                        return;
                    }

                    UserAccount account = new UserAccount();

                    // Any business code other than "ME", or input containing "@", gives a level 1
                    // account sent through postAccountUpdate. A phone loses parentheses, dashes
                    // and spaces, so "(11) 9876-5432" becomes "1198765432". An email loses spaces
                    // and is lowercased.
                    if (!loginActivity.getString(R.string.code_business).equals("ME") || loginActivity.cellphoneCad.getText().toString().contains("@")) {
                        if (!loginActivity.cellphoneCad.getText().toString().contains("@")) {
                            account.cellphone = loginActivity.cellphoneCad.getText().toString().replaceAll("\\(", "")
                                    .replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
                        } else {
                            account.email = loginActivity.cellphoneCad.getText().toString().replaceAll(" ", "")
                                    .toLowerCase(Locale.ROOT);
                        }
                        account.version = 1;
                        account.level = 1;

                        ActLoginNew.postAccountUpdate(loginActivity, account);
                        return;
                    }

                    //"ME" with a phone number: submitted directly with an empty value
                    account.cellphone = loginActivity.cellphoneCad.getText().toString().replaceAll("\\(", "")
                            .replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
                    account.birthday = "";

                    // Goes to submitAccount rather than postAccountUpdate, and no version or level
                    // is set here.
                    loginActivity.submitAccount(account);
                }
                return;
                case STAGE_2: {
                    // The four step labels are joined in order, for example "1", "2", "3", "4"
                    // gives "1234".
                    String pointsText = loginActivity.stepLabel1.getText().toString()
                            .concat(loginActivity.stepLabel2.getText().toString())
                            .concat(loginActivity.stepLabel3.getText().toString())
                            .concat(loginActivity.stepLabel4.getText().toString());

                    // When AppUtils.isNumeric rejects the joined text the click is ignored
                    // silently, and the parseInt below is never reached.
                    if (!AppUtils.isNumeric(pointsText)) {
                        return;
                    }

                    UserAccount account = new UserAccount();

                    if (!loginActivity.cellphoneCad.getText().toString().contains("@")) {
                        account.cellphone = loginActivity.cellphoneCad.getText().toString().replaceAll("\\(", "")
                                .replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
                    } else {
                        // As in stage 1, spaces are stripped and the email is lowercased with Locale.ROOT.
                        account.email = loginActivity.cellphoneCad.getText().toString().replaceAll(" ", "")
                                .toLowerCase(Locale.ROOT);
                    }
                    // Parsing drops leading zeros, so "0123" is stored as 123.
                    account.points = Integer.parseInt(pointsText);
                    account.level = 2;

                    // Stage 2 builds a level 2 account and passes true to LoginRunnable3; stage 3
                    // passes false.
                    LoginRunnable3 loginRunnable3 = new LoginRunnable3(loginActivity, account, true);
                    loginActivity.runOnUiThread(loginRunnable3);
                }
                return;
                case STAGE_2_2: {
                    String pointsText = loginActivity.stepLabel1.getText().toString()
                            .concat(loginActivity.stepLabel2.getText().toString())
                            .concat(loginActivity.stepLabel3.getText().toString())
                            .concat(loginActivity.stepLabel4.getText().toString());

                    UserAccount account = new UserAccount();
                    account.birthday = pointsText;
                    // The joined code is stored as birthday text without any numeric check, so
                    // leading zeros survive. numberField must carry a tag, since a null tag throws
                    // here.
                    account.guid = loginActivity.numberField.getTag().toString();
                    // the login names the account by the phone or e-mail typed in stage 1
                    account.cellphone = loginActivity.account.cellphone;
                    account.email = loginActivity.account.email;

                    loginActivity.submitAccount(account);
                }
                return;
                case STAGE_3: {
                    UserAccount account = new UserAccount();

                    // Fields are read only after ActLoginNew.validateFields accepts them; on
                    // failure the click ends here.
                    if (!ActLoginNew.validateFields(loginActivity)) {
                        return;
                    }

                    account.name = loginActivity.nameField.getText().toString();
                    account.email = loginActivity.emailField.getText().toString().toLowerCase();
                    account.cellphone = loginActivity.cellphoneField.getText().toString().replaceAll("\\(", "")
                            .replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
                    //a random four-digit value is used when the field is left empty
                    account.birthday = Helper.textEquals(loginActivity.passwordField, "") ?
                            String.format("%04d", new SecureRandom().nextInt(10000)) : loginActivity.passwordField.getText().toString();
                    // Facebook and points are carried over from the account already held by the
                    // activity, and level 3 is set.
                    account.facebook = loginActivity.account.facebook;
                    account.points = loginActivity.account.points;
                    account.level = 3;

                    LoginRunnable3 loginRunnable3 = new LoginRunnable3(loginActivity, account, false);
                    loginActivity.runOnUiThread(loginRunnable3);
                }
                return;
                // Reads the same fields as STAGE_3 but carries no points or level, and sends
                // through postAccountUpdate instead of LoginRunnable3.
                case STAGE_3_2: {
                    UserAccount account = new UserAccount();

                    if (!ActLoginNew.validateFields(loginActivity)) {
                        return;
                    }

                    account.name = loginActivity.nameField.getText().toString();
                    account.email = loginActivity.emailField.getText().toString().toLowerCase();
                    account.cellphone = loginActivity.cellphoneField.getText().toString().replaceAll("\\(", "")
                            .replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
                    //a random four-digit value is used when the field is left empty
                    account.birthday = Helper.textEquals(loginActivity.passwordField, "") ?
                            String.format("%04d", new SecureRandom().nextInt(10000)) : loginActivity.passwordField.getText().toString();
                    account.facebook = loginActivity.account.facebook;

                    ActLoginNew.postAccountUpdate(loginActivity, account);
                }
            }
        } else {
            //check if there is something missing
            boolean cellphoneHasText = !Helper.trimmedTextEquals(loginActivity.cellphoneCad, "");
            // The trimmed comparison treats a field holding only spaces as empty.
            boolean passwordHasText = !Helper.trimmedTextEquals(loginActivity.passwordCad, "");

            boolean valid = false;

            // The phone is checked before the password, so only one error dialog appears per
            // click, and focusability is set on the field that failed.
            if (!cellphoneHasText) {
                loginActivity.messageDialog.showWithIcon(R.drawable.ic_alert, false, false);
                loginActivity.messageDialog.finishWithResult(loginActivity.getString(R.string.lbl_email_invalid), -1, 3000, null);
                loginActivity.cellphoneCad.setFocusable(true);
            } else if (!passwordHasText) {
                loginActivity.messageDialog.showWithIcon(R.drawable.ic_alert, false, false);
                loginActivity.messageDialog.finishWithResult(loginActivity.getString(R.string.lbl_password_invalid), -1, 3000, null);
                loginActivity.passwordCad.setFocusable(true);
            } else {
                valid = true;
            }

            if (!valid) {
                return;
            }

            UserAccount account = new UserAccount();
            // Input containing "@" is treated as an email, trimmed and lowercased. Anything else
            // is treated as a phone, with spaces, dashes and parentheses removed.
            if (loginActivity.cellphoneCad.getText().toString().contains("@")) {
                account.email = loginActivity.cellphoneCad.getText().toString().trim().toLowerCase();
            } else {
                account.cellphone = loginActivity.cellphoneCad.getText().toString()
                        .replace(" ", "").replace("-", "").replace("(", "").replace(")", "").trim();
            }
            // The password is sent in the birthday field exactly as typed, without trimming.
            account.birthday = loginActivity.passwordCad.getText().toString();

            loginActivity.submitAccount(account);
        }
    }
}
