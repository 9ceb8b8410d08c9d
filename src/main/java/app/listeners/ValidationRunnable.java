/*
 * Sends the account validation request that matches the validation screen's mode. Screen 0 posts
 * account validation with the account and the current code; any other value posts update
 * validation with only the account.
 */
package app.listeners;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActValidation;

public final class ValidationRunnable implements Runnable {
    public final ActValidation validation;
    public final String account;

    public ValidationRunnable(ActValidation validation, String account) {
        this.validation = validation;
        this.account = account;
    }

    @Override
    public final void run() {
        // screen and validationCode are read when run executes, not when the runnable is built, so
        // later changes on the screen are picked up.
        if (this.validation.screen == 0) {
            this.validation.userController.postAccountValidateWithDialog(0, AccountCallback.AccountScreen.VALIDATE_ACCOUNT, this.account, this.validation.validationCode, true);
            return;
        }
        this.validation.userController.postValidateUpdateWithDialog(0, AccountCallback.AccountScreen.VALIDATE_UPDATE_USER, this.account, true);
    }
}
