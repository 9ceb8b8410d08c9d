/*
 * Moves a map marker in a straight line from a start to an end position. Each run computes the
 * elapsed fraction of the duration, sets the marker to the blended point, and reposts itself on
 * the handler 16 ms later until the fraction reaches 1. The marker is then made visible.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Marker;

public final class LatLngAnimator implements Runnable {
    public final long duration;
    public final LatLng end;
    public final Marker listener;
    public final Handler handler;
    public final Interpolator interpolator;
    public final boolean reversed = false;
    public final long startTime;
    public final LatLng start;

    /**
     * The duration is always 20000 ms. j must be a SystemClock.uptimeMillis reading, because run
     * measures elapsed time against that clock.
     */
    public LatLngAnimator(long j, LinearInterpolator linearInterpolator, LatLng end, LatLng start, Marker mapMarker2, Handler handler) {
        this.startTime = j;
        this.interpolator = linearInterpolator;
        this.duration = 20000;
        this.end = end;
        this.start = start;
        this.listener = mapMarker2;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Example: 5000 ms after startTime, 5000 / 20000 gives 0.25, which the linear interpolator
        // returns unchanged, so the marker sits a quarter of the way along.
        float uptimeMillis = ((float) (SystemClock.uptimeMillis() - this.startTime)) / ((float) this.duration);
        float interpolation = this.interpolator.getInterpolation(uptimeMillis);
        double d = (double) interpolation;
        // The weight on the start point falls as time passes, so at fraction 0 the marker sits at
        // the start and at 1 at the end.
        double d2 = (double) (1.0f - interpolation);
        // Blend the two positions by the interpolated fraction
        LatLng latLng = new LatLng((d2 * this.start.latitude) + (this.end.latitude * d), (this.start.longitude * d2) + (this.end.longitude * d));
        this.listener.setPosition(latLng);
        // While the fraction is below 1 the same runnable is reposted. The frames stop once it
        // reaches 1, leaving the marker where the last frame put it.
        if (((double) interpolation) < 1.0d) {
            this.handler.postDelayed(this, 16);
        } else {
            // reversed is always false, so the marker is always shown at the end.
            this.listener.setVisible(!this.reversed);
        }
    }
}
