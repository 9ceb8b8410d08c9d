/*
 * Forwards a click to ActLogin.openCreateAccount.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActLogin;

/**
 * Repassa o clique para ActLogin.openCreateAccount.
 */
public final class LoginClickListener3 implements View.OnClickListener {
    public final ActLogin login;

    public LoginClickListener3(ActLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // null is passed as the second argument.
        ActLogin.openCreateAccount(login, null);
    }
}
