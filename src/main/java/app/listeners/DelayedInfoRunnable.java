/*
 * Shows an info dialog on the dispatch screen half a second after run is called, using the message
 * and dismissable flag given at construction.
 */
package app.listeners;

import android.os.Handler;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;

public final class DelayedInfoRunnable implements Runnable {
    public final ActDispatch dispatch;
    public final String message;
    public final boolean dismissable;

    public DelayedInfoRunnable(ActDispatch dispatch, String message, boolean dismissable) {
        this.dispatch = dispatch;
        this.message = message;
        this.dismissable = dismissable;
    }

    @Override
    public final void run() {
        // new Handler() binds to the calling thread's Looper, so run must be called on a thread
        // that has one, such as the UI thread; the dialog appears 500 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                DelayedInfoRunnable.this.dispatch.dialog.showWithIcon(R.drawable.ic_info, false, false);
                DelayedInfoRunnable.this.dispatch.dialog.finishWithResult(DelayedInfoRunnable.this.message, 10, 3000, DelayedInfoRunnable.this.dismissable);
            }
        }, 500L);
    }
}
