/*
 * On click, if ActLogin.validateInputs accepts the form, packs the ID and password fields into a
 * new UserAccount and posts a LoginRunnable with it to the UI thread.
 */
package app.listeners;

import android.view.View;

import app.model.UserAccount;

import br.com.telletec.taxion.ui.ActLogin;

public final class LoginClickListener2 implements View.OnClickListener {
    public final ActLogin login;

    public LoginClickListener2(ActLogin activity) {
        this.login = activity;
    }

    @Override
    public final void onClick(View view) {
        if (ActLogin.validateInputs(this.login)) {
            UserAccount account = new UserAccount();
            account.email = this.login.txtID.getText().toString();
            // The password field's text goes into the account's birthday field.
            account.birthday = this.login.txtPassword.getText().toString();

            this.login.runOnUiThread(new LoginRunnable(this.login, account));
        }
    }
}
