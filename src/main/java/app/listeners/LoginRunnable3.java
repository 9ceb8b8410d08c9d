/*
 * Runnable that sends an account validation request with a dialog through ActLoginNew's user
 * controller, carrying the given UserAccount and flag.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActLoginNew;

import app.model.AccountCallback.AccountScreen;
import app.model.UserAccount;

final public class LoginRunnable3 implements Runnable {
    final ActLoginNew login;
    final AccountScreen action;
    final UserAccount listener;
    final boolean flag;

    public LoginRunnable3(ActLoginNew login, UserAccount listener, boolean flag) {
        this.login = login;
        // The screen is fixed to ACCOUNT_VALIDATE_USER rather than passed in, so every instance
        // validates the user.
        this.action = AccountScreen.ACCOUNT_VALIDATE_USER;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Only listener and flag vary; the leading 0 and trailing true are the same on every call.
        login.userController.postAccountValidateAndEditWithDialog(0, action, listener, flag, true);
    }
}
