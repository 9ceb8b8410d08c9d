/*
 * A timer task that, when it fires on the timer's background thread, posts a ShowRunnable carrying
 * its stored value to the solicitation activity's UI thread.
 */
package app.listeners;

import java.util.TimerTask;

public final class DelayedShow extends TimerTask {
    public final SolicitationCallback callback;
    public final Object value;

    public DelayedShow(SolicitationCallback listener, Object obj) {
        this.callback = listener;
        this.value = obj;
    }

    @Override
    public final void run() {
        this.callback.solicitation.runOnUiThread(new ShowRunnable(this));
    }
}
