/*
 * Submits the login form when the keyboard's done action fires. If the activity's input check
 * passes, it builds a UserAccount from the ID and password fields and posts a login runnable to
 * the UI thread.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import br.com.telletec.taxion.ui.ActLogin;

import app.model.UserAccount;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final ActLogin login;

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (i == 6) {
            if (ActLogin.validateInputs(this.login)) {
                UserAccount userAccount = new UserAccount();
                userAccount.email = this.login.txtID.getText().toString();
                userAccount.birthday = this.login.txtPassword.getText().toString();
                this.login.runOnUiThread(new LoginRunnable(this.login, userAccount));
            }
            // Returning true consumes the done action even when validation fails, so the default
            // editor handling does not run.
            return true;
        }
        // Other actions return false and are left to the system.
        return false;
    }

    public LoginEditorActionListener(ActLogin actLogin) {
        this.login = actLogin;
    }
}
