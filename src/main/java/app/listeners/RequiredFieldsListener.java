/*
 * Result callback for the required fields screen that only closes its dialog. onResult and
 * onUpdate each dismiss it whatever code or object arrives, and the other callbacks ignore their
 * events.
 */
package app.listeners;

import app.model.ResultCallback;
import br.com.telletec.taxion.ui.ActRequiredFields;

public final class RequiredFieldsListener implements ResultCallback {
    public final ActRequiredFields activity;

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
        // The code and object are not read, so any result closes the dialog.
        this.activity.dialog.dismiss();
    }

    @Override
    public final void onStatus(int i) {
    }

    @Override
    public final void onUpdate(int i, Object obj) {
        this.activity.dialog.dismiss();
    }

    public RequiredFieldsListener(ActRequiredFields actRequiredFields) {
        this.activity = actRequiredFields;
    }
}
