/*
 * Account callback for the forgot-password screen that closes it with result 0 when the account
 * task reports the action at ordinal 1; errors, session results and refreshes are ignored.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActForgotPassword;

import app.model.AccountCallback;

final public class ForgotPasswordCallback implements AccountCallback {
    final ActForgotPassword password;

    public ForgotPasswordCallback(ActForgotPassword password) {
        this.password = password;
    }

    @Override
    public final void onTask(AccountAction action, Object data) {
        // Tied to AccountAction's declaration order: reordering its constants changes which action
        // closes the screen.
        if (action.ordinal() == 1) {
            password.closeWithResult(0);
        }
    }

    @Override
    public void onAccountError(AccountResult result, AccountScreen screen, String message) {

    }

    @Override
    public void onSession(SessionResult result) {

    }

    @Override
    public void onRefresh() {

    }
}
