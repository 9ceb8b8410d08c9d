/*
 * Result callback for the message screen. It reacts only to an onUpdate with task 1, which
 * dismisses the loading dialog, and ignores every other task and callback.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMessage;
import app.model.ResultCallback;

public final class MessageDialogListener implements ResultCallback {
    private final ActMessage message;

    @Override
    public void onUpdate(int task, Object value) {
        // Any task number other than 1 leaves the loading dialog as it is.
        if (task == 1) {
            message.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResult(int requestCode, Object data) {}

    @Override
    public void onError(int operation) {}

    @Override
    public void onStatus(int status) {}

    @Override
    public void onChange(int field, Object value) {}

    @Override
    public void onDetails(Object gateway, Object method, Object total, String amount) {}

    public MessageDialogListener(ActMessage message) {
        this.message = message;
    }
}
