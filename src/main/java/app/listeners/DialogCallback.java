/*
 * Result callback for the configuration screen. Result and update events dismiss its dialog, and a
 * change of type 2 ends the screen with an integer result. The details, error and status events
 * are ignored.
 */
package app.listeners;

import app.model.ResultCallback;
import br.com.telletec.taxion.ui.ActConfig;

public final class DialogCallback implements ResultCallback {
    public final ActConfig config;

    @Override
    public final void onResult(int resultCode, Object data) {
        this.config.dialog.dismiss();
    }

    @Override
    public final void onChange(int changeType, Object value) {
        if (changeType == 2) {
            // The value must be a non-null Integer here; any other object fails at the cast, and
            // null fails at unboxing.
            int v = ((Integer) value).intValue();
            this.config.finishWithResult(v);
        }
    }

    @Override public final void onDetails(Object first, Object second, Object third, String text) {}

    @Override public final void onError(int code) {}

    @Override public final void onStatus(int status) {}

    @Override
    public final void onUpdate(int updateType, Object updateData) {
        this.config.dialog.dismiss();
    }

    public DialogCallback(ActConfig actConfig) {
        this.config = actConfig;
    }
}
