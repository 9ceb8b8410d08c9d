/*
 * Runnable that asks ActDispatch's dispatch controller to cancel a dispatch, passing the stored
 * text and value with a fixed leading 0 and trailing true.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;

final public class DispatchRunnable implements Runnable {
    final ActDispatch dispatch;
    final String text;
    final int value;

    public DispatchRunnable(ActDispatch dispatch, String text, int value) {
        this.dispatch = dispatch;
        this.text = text;
        this.value = value;
    }

    @Override
    public final void run() {
        // Any exception from the cancel call is swallowed, so a failed cancel ends run quietly
        // with no retry or message.
        try {
            dispatch.dispatchController.sendCancelDispatch(0, text, value, true);
        } catch (Exception e) {
        }
    }
}
