/*
 * Sends a new-user registration through the activity's LoginManager when run. The screen is fixed
 * to CREATE_ACCOUNT in the constructor, and the account data is the UserAccount passed in, as
 * CreateAccountDialogListener builds it. The controller is read only at run time.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActCreateAccount;
import app.login.LoginManager;
import app.model.AccountCallback;
import app.model.UserAccount;

public final class CreateAccountRunnable implements Runnable {

    public final ActCreateAccount account;
    public final AccountCallback.AccountScreen type;
    public final UserAccount data;

    public CreateAccountRunnable(ActCreateAccount account, UserAccount data) {
        AccountCallback.AccountScreen screen = AccountCallback.AccountScreen.CREATE_ACCOUNT;
        this.account = account;
        this.type = screen;
        this.data = data;
    }

    @Override
    public final void run() {
        LoginManager loginManager = this.account.userController;
        loginManager.postNewUserWithDialog(0, this.type, this.data, true);
    }
}
