/*
 * Runnable that has the user controller send a new access code, with a dialog and tagged
 * SMSFORWARDING, to the cellphone of the account being created.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActCreateAccount;

import app.model.AccountCallback;

public final class SmsForwardingTask implements Runnable
{
    public final ActCreateAccount account;

    public SmsForwardingTask(ActCreateAccount account)
    {
        this.account = account;
    }

    public void run()
    {
        account.userController.postNewAccessCodeWithDialog(0, AccountCallback.AccountScreen.SMSFORWARDING, account.user.getCellphone(), true);
    }
}
