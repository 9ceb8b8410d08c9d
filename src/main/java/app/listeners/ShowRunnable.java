/*
 * Runs on the UI thread for a DelayedShow and calls ActSolicitation.validate with the delayed
 * value cast to Integer, the solicitation activity and false.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActSolicitation;

public final class ShowRunnable implements Runnable {
    public final DelayedShow show;

    public ShowRunnable(DelayedShow listener) {
        this.show = listener;
    }

    @Override
    public final void run() {
        DelayedShow listener = this.show;

        ActSolicitation.validate(
                (Integer) listener.value,
                listener.callback.solicitation,
                false);
    }
}
