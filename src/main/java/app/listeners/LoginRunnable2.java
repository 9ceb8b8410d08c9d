/*
 * Runnable that starts a login from the screen's input fields through its user controller. It
 * passes null and the screen's callback manager.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActLogin;

public final class LoginRunnable2 implements Runnable {
    private final ActLogin login;

    @Override
    public void run() {
        login.userCtrl.loginFromInput(null, login.callbackManager);
    }

    public LoginRunnable2(ActLogin login) {
        this.login = login;
    }
}
