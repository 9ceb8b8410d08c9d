/*
 * Runnable that requests the payment methods for the current ride: it makes sure the dispatch
 * token is present, then posts a MapArea built from the type and the ride's origin and
 * destination.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMainNew;

import app.model.MapArea;

final public class PaymentSendTask implements Runnable {
    final boolean resetFirst;
    final int type;
    final ActMainNew activity;

    public PaymentSendTask(ActMainNew activity, int type) {
        this.activity = activity;
        this.type = type;
        resetFirst = true;
    }

    @Override
    public final void run() {
        // Runs before the position check, so it happens even when nothing is posted.
        activity.dispatchController.ensureToken();
        // Only position is checked; ride.origin and ride.destination must already be set.
        if (activity.position != null) {
            MapArea area = new MapArea(type, activity.ride.origin.location, activity.ride.destination.location);
            activity.dispatchController.postFormaPgto(0, area);
        }
    }

}
