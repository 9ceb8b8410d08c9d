/*
 * Dialog callback for the validation screen. onUpdate with code 1 or 2 closes the dialog, and
 * onResult with code 2 closes it and finishes the screen with a false result. Other codes and
 * callbacks do nothing.
 */
package app.listeners;

import app.model.ResultCallback;
import br.com.telletec.taxion.ui.ActValidation;

public final class ValidationDialogListener implements ResultCallback {
    public final ActValidation activity;

    @Override
    public final void onChange(int i, Object obj) {
    }

    @Override
    public final void onDetails(Object obj, Object obj2, Object obj3, String str) {
    }

    @Override
    public final void onError(int i) {
    }

    @Override
    public final void onResult(int i, Object obj) {
        // Only code 2 leaves the screen; other result codes keep the dialog open.
        if (i == 2) {
            this.activity.dialogHelper.dismiss();
            ActValidation.finishWithResult(this.activity, false);
        }
    }

    @Override
    public final void onStatus(int i) {
    }

    @Override
    public final void onUpdate(int i, Object obj) {
        if (i == 1 || i == 2) {
            this.activity.dialogHelper.dismiss();
        }
    }

    public ValidationDialogListener(ActValidation actValidation) {
        this.activity = actValidation;
    }
}
