/*
 * Relays dispatch-service events to ActDispatch. A start reloads the ride list, a message becomes
 * a DelayedInfoRunnable, and a result updates the ride and taxi marker before a
 * DispatchRefreshTask runs. UI work is posted with runOnUiThread, but onResult assigns the
 * activity fields on the thread that calls it.
 */
package br.com.telletec.taxion.ui;

import android.util.Log;

import br.com.telletec.taxion.gp.R;

import com.google.android.gms.maps.model.LatLng;

import app.model.Ride;
import app.model.TripParcel;
import app.listeners.DelayedInfoRunnable;
import app.listeners.DispatchRefreshTask;

public final class DispatchListener implements SerDispatch.DispatchListener {
    public final ActDispatch dispatch;

    public DispatchListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public final void onStarted() {
        final Runnable onRefresh = new Runnable() {
            @Override
            public final void run() {
                final ActDispatch activity = DispatchListener.this.dispatch;
                activity.loadRides();
                DispatchListener.this.dispatch.historyAdapter.notifyDataSetChanged();
            }
        };
        this.dispatch.runOnUiThread(onRefresh);
    }

    @Override
    public final void onMessage(String msg, boolean timer) {
        final ActDispatch activity = this.dispatch;

        activity.runOnUiThread(new DelayedInfoRunnable(activity, msg, timer));
    }

    @Override
    public final void onResult(final Ride ride) {
        final ActDispatch activity = this.dispatch;

        Log.i(activity.tag, "onDispatch: " + ride.toString());
        // The previous pending marker becomes currentRide. When the ride has no records,
        // pendingRide is kept, so both fields then refer to the same object.
        activity.currentRide = activity.pendingRide;
        activity.ride = ride;
        // With no positions (a null or empty list) the old pending marker stays in place.
        if (ride.records != null && ride.records.size() > 0) {
            activity.pendingRide = new TripParcel();
            activity.pendingRide.size = R.drawable.marker_taxi_new;
            activity.pendingRide.label = "TAXI";
            // The marker is placed at the last record's amount and rating, used as latitude and
            // longitude.
            activity.pendingRide.location = new LatLng(
                    activity.ride.records.get(activity.ride.records.size() - 1).amount,
                    activity.ride.records.get(activity.ride.records.size() - 1).rating
            );
        }
        final Ride refreshRide = activity.ride;
        activity.runOnUiThread(new DispatchRefreshTask(activity, refreshRide, true));
    }
}
