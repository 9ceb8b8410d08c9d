/*
 * Animates a map marker between two points over 5000 ms. It reposts itself every 16 ms on the
 * given handler and blends the two coordinates by the elapsed fraction. When the fraction reaches
 * 1, it makes the marker visible and, unless followCamera is set, centers the map on startPoint.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import br.com.telletec.taxion.ui.ActDispatch;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.model.Marker;

public final class MarkerSmoothMoveTask implements Runnable {

	public final boolean followCamera;
	public final Handler handler;
    public final Interpolator interpolator;
    public final long duration;
    public final LatLng startPoint;
    public final LatLng endPoint;
    public final Marker marker;
    /**
     * Start time in uptime milliseconds; it must come from the same clock as
     * SystemClock.uptimeMillis because run() subtracts it.
     */
    public final long t0;
    public final boolean rotated;
    public final ActDispatch dispatch;

    public MarkerSmoothMoveTask(ActDispatch actDispatch, long startTime, LinearInterpolator interpolator2, LatLng start, LatLng end, Marker marker2, Handler handler2, boolean move) {
		this.dispatch = actDispatch;
		this.t0 = startTime;
		this.interpolator = interpolator2;
    	this.duration = 5000;
		this.startPoint = start;
		this.endPoint = end;
		this.marker = marker2;
		this.handler = handler2;
		this.rotated = false;
		this.followCamera = move;
    }

	public void run() {
        // Elapsed fraction; 2500 ms after t0, a linear interpolator gives 0.5.
        float t = interpolator.getInterpolation((float) (SystemClock.uptimeMillis() - t0) / (float) duration);

        double d2 = t;
        // At t 0 the marker sits at endPoint and at t 1 at startPoint, so t 0.5 gives the
        // midpoint.
        double lng = (d2 * startPoint.longitude) + ((1 - t) * endPoint.longitude);
        double lat = (d2 * startPoint.latitude) + ((1 - t) * endPoint.latitude);

        marker.setPosition(new LatLng(lat, lng));
        if (t < 1.0) {
            // Reposting this same instance keeps t0 fixed across frames, and the t < 1 check ends
            // the loop.
            handler.postDelayed(this, 16);
            return;
        }
        
        // rotated is always false, so the marker is always made visible.
        marker.setVisible(!rotated);
        if (!followCamera)
        	dispatch.centerMap(startPoint);
	}
}
