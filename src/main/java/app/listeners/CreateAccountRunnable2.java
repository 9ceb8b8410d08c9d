/*
 * Runnable that asks the activity's LoginManager to post a new user with a dialog. It always uses
 * the CREATE_ACCOUNT screen and reports to the given UserAccount.
 */
package app.listeners;

import app.login.LoginManager;
import app.model.AccountCallback;
import app.model.UserAccount;
import br.com.telletec.taxion.ui.ActLoginNew;

public final class CreateAccountRunnable2 implements Runnable {
    public final ActLoginNew activity;
    public final AccountCallback.AccountScreen action;
    public final UserAccount listener;

    @Override
    public final void run() {
        ActLoginNew activity = this.activity;

        LoginManager controller = activity.userController;
        AccountCallback.AccountScreen screen = this.action;
        UserAccount callback = this.listener;

        // The controller is read when run executes, not at construction, so the call uses whatever
        // userController the activity holds at that time.
        controller.postNewUserWithDialog(0, screen, callback, true);
    }

    public CreateAccountRunnable2(ActLoginNew activity, UserAccount listener) {
        AccountCallback.AccountScreen screen = AccountCallback.AccountScreen.CREATE_ACCOUNT;

        this.activity = activity;
        this.action = screen;
        this.listener = listener;
    }
}
