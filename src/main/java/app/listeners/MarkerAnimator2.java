/*
 * Runnable that glides a map marker in a straight line between two points. The caller posts it
 * once on a handler along with its start time. Each run computes the position from elapsed time,
 * not from the previous step, so a late frame does not carry error forward.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.MapMarker;

public final class MarkerAnimator2 implements Runnable {
    public final long startTime;

    public final Interpolator interpolator;

    public final long duration;

    public final LatLng destination;

    public final GeoCoordinate origin;

    public final MapMarker marker;

    public final Handler handler;

    public final boolean hidden;

    @Override
    public final void run() {
        // Moves the marker from the origin toward the destination, re-posting every 16 ms until done.
        float f = (float) (SystemClock.uptimeMillis() - this.startTime) / this.duration;
        f = this.interpolator.getInterpolation(f);
        // The position is a weighted average of the two points. With f = 0.25 (5000 of 20000 ms),
        // the latitude is 0.25 of the destination plus 0.75 of the origin, and the longitude is
        // found the same way.
        GeoCoordinate coordinate = new GeoCoordinate(this.destination.latitude * (double) f + this.origin.getLatitude() * (double) (1.0f - f), this.destination.longitude * (double) f + this.origin.getLongitude() * (double) (1.0f - f));
        this.marker.setCoordinate(coordinate);
        // Once elapsed time reaches the 20000 ms duration, f is at least 1 and no further frame is
        // posted.
        if ((double) f < (double) 1.0f) {
            this.handler.postDelayed(this, 16L);
        } else {
            this.marker.setVisible(!this.hidden);
        }
    }

    public MarkerAnimator2(long l, LinearInterpolator linearInterpolator, LatLng latLng, GeoCoordinate geoCoordinate, MapMarker mapMarker, Handler handler) {
        this.startTime = l;
        this.interpolator = linearInterpolator;
        this.duration = 20000L;
        this.destination = latLng;
        this.origin = geoCoordinate;
        this.marker = mapMarker;
        this.handler = handler;
        // This constructor always sets hidden to false, so the marker always ends visible.
        this.hidden = false;
    }
}
