/*
 * Runnable that, when run, passes the stored account and the activity's callback manager to the
 * login controller's loginFromInput.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActLogin;

import app.model.UserAccount;

public final class LoginRunnable implements Runnable {

    public final ActLogin login;
    public final UserAccount payload;

    public LoginRunnable(ActLogin login, final UserAccount payload) {
        this.login = login;
        this.payload = payload;
    }

    @Override
    public final void run() {
        login.userCtrl.loginFromInput(payload, login.callbackManager);
    }
}
