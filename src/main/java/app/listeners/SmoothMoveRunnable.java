/*
 * Moves a map marker between two points over a fixed 20-second span. It reposts itself every 16 ms
 * on a Handler and places the marker at a blend of the two points on each frame.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class SmoothMoveRunnable implements Runnable {
    public final long startTime;
    public final Interpolator interpolator;
    public final long duration;
    public final LatLng from;
    public final LatLng to;
    public final Marker marker;
    public final Handler handler;
    public final boolean hidden;

    @Override
    public final void run() {
        // startTime must come from SystemClock.uptimeMillis, the clock read here, or the fraction
        // is meaningless.
        long elapsed = SystemClock.uptimeMillis();
        long total = duration;
        elapsed -= startTime;
        float fraction = (float)elapsed;
        fraction /= total;
        float progress = interpolator.getInterpolation(fraction);
        // Each coordinate is progress times from plus (1 - progress) times to, so the marker
        // starts at to and reaches from when progress hits 1. For example, from latitude 10, to
        // latitude 20 and progress 0.25 give 0.25*10 + 0.75*20 = 17.5.
        double weight = progress;
        LatLng from = this.from;
        double lng = from.longitude;
        lng *= weight;
        double rest = 1.0F - progress;
        LatLng to = this.to;
        double toLng = to.longitude;
        lng += rest * toLng;
        double lat = progress;
        double fromLat = from.latitude;
        lat *= fromLat;
        double toLat = to.latitude;
        toLat *= rest;
        lat = lat + toLat;
        LatLng position = new LatLng(lat, lng);
        Marker marker = this.marker;
        marker.setPosition(position);
        // Nothing clamps the fraction, so with a linear interpolator the last frame can land
        // slightly past 1. The loop then stops and the marker is made visible, because hidden is
        // always false.
        if ((double)progress < 1.0D)
        {
            handler.postDelayed(this, 16L);
        } else
        {
            boolean visible = hidden ^ true;
            marker.setVisible(visible);
        }
    }

    public SmoothMoveRunnable(long start, LinearInterpolator linearInterpolator, LatLng from, LatLng to, Marker marker, Handler handler)
    {
        this.startTime = start;
        this.interpolator = linearInterpolator;
        this.duration = 20000L;
        this.from = from;
        this.to = to;
        this.marker = marker;
        this.handler = handler;
        this.hidden = false;
    }
}
