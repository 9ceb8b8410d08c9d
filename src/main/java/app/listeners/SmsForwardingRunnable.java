/*
 * Asks the validation screen's user controller for a new access code, passing the SMSFORWARDING
 * screen, the screen's validation code as it stands at run time, and true as the final flag.
 */
package app.listeners;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActValidation;

public final class SmsForwardingRunnable implements Runnable {
    public final ActValidation validation;

    public SmsForwardingRunnable(ActValidation validation) {
        this.validation = validation;
    }

    @Override
    public final void run() {
        this.validation.userController.postNewAccessCodeWithDialog(0, AccountCallback.AccountScreen.SMSFORWARDING, this.validation.validationCode, true);
    }
}
