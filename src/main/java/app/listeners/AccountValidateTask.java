/*
 * Runnable that has the account screen's user controller validate and edit the given account with
 * a dialog. The screen is always ACCOUNT_VALIDATE_USER, and the retry flag is fixed when the task
 * is built.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActCreateAccount;

import app.model.AccountCallback;
import app.model.UserAccount;

public final class AccountValidateTask implements Runnable
{
    public final ActCreateAccount account;
    public final AccountCallback.AccountScreen action;
    public final UserAccount data;
    public final boolean retry;

    public AccountValidateTask(ActCreateAccount account, UserAccount data, boolean retry)
    {
        this.account = account;
        this.action = AccountCallback.AccountScreen.ACCOUNT_VALIDATE_USER;
        this.data = data;
        this.retry = retry;
    }

    public void run()
    {
        account.userController.postAccountValidateAndEditWithDialog(0, action, data, retry, true);
    }
}
