/*
 * Handles the account-creation confirm dialog: it either collects the form into a UserAccount and
 * hands it to CreateAccountRunnable, or closes the screen without a result.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActCreateAccount;
import app.model.ResultCallback;
import app.model.UserAccount;

/**
 * Dialog result listener for ActCreateAccount.
 *   type 2 → dismiss, build UserAccount from the form and run CreateAccountRunnable
 *   type 1 → dismiss, finishWithResult(null, null, false)
 */
public final class CreateAccountDialogListener implements ResultCallback {

    public final ActCreateAccount account;

    public CreateAccountDialogListener(ActCreateAccount account) {
        this.account = account;
    }

    @Override public final void onResult(int type, Object data) {
        ActCreateAccount a = account;
        if (type == 2) {
            a.dialog.dismiss();
            UserAccount user = new UserAccount();
            // Name and email are copied as typed; only the cellphone is normalized.
            user.name = a.nameField.getText().toString();
            user.email = a.emailField.getText().toString();
            String cell = a.cellphoneField.getText().toString();
            // Parentheses, hyphens and spaces are stripped with regular expressions, with the
            // parentheses escaped; for example "(12) 3456-7890" becomes "1234567890".
            cell = cell.replaceAll("\\(", "")
                       .replaceAll("\\)", "")
                       .replaceAll("-", "")
                       .replaceAll(" ", "");
            user.cellphone = cell;
            // The account's birthday field is filled from passwordField's text.
            user.birthday = a.passwordField.getText().toString();
            // The Facebook value is carried over from the activity's existing user, not read from
            // the form.
            user.facebook = a.user.facebook;
            // The request is posted to the UI thread rather than run inline.
            a.runOnUiThread(new CreateAccountRunnable(a, user));
        } else if (type == 1) {
            a.dialog.dismiss();
            a.finishWithResult(null, null, false);
        }
    }

    @Override public void onChange(int type, Object data) {}

    @Override public void onDetails(Object first, Object second, Object third, String text) {}

    @Override public void onError(int type) {}

    @Override public void onStatus(int type) {}

    @Override public final void onUpdate(int type, Object data) {
        // Updates 1 and 2 only dismiss; any other code leaves the dialog open.
        if (type == 1 || type == 2) {
            account.dialog.dismiss();
        }
    }
}
