/*
 * Runnable that slides a HERE map marker between two points over a fixed time, one frame per run.
 * Each run turns the time since startTime into a fraction, blends the two positions, moves the
 * marker and reposts itself on the handler 16 ms later until the fraction reaches 1. It then shows
 * the marker and, when notifyEnd is false, centers the dispatch map.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import br.com.telletec.taxion.ui.ActDispatch;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.MapMarker;

public final class MarkerAnimator implements Runnable
{
    public final ActDispatch dispatch;
    public final MapMarker marker;

    public final long duration;
    public final long startTime;
    public final LatLng fromPosition;
    public final GeoCoordinate toCoordinate;
    public final boolean hidden;
    public final Handler handler;
    public final Interpolator interpolator;

    public final boolean notifyEnd;

    //----------------------------------------------------------------------------------------------

    /** Constructor principal. */
    public MarkerAnimator(ActDispatch dispatch, long startTime, LinearInterpolator interpolator, LatLng fromPosition, GeoCoordinate toCoordinate, MapMarker marker, Handler handler, boolean notifyEnd)
    {
        this.dispatch = dispatch;
        this.startTime = startTime;
        this.interpolator = interpolator;
        // The duration is fixed at 5000 ms for every caller; at 16 ms per frame that is about 312
        // frames.
        this.duration = 5000;
        this.fromPosition = fromPosition;
        this.toCoordinate = toCoordinate;
        this.marker = marker;
        this.handler = handler;
        // Always false, so the final setVisible call shows the marker.
        this.hidden = false;
        this.notifyEnd = notifyEnd;
    }

    //----------------------------------------------------------------------------------------------

    @Override public final void run()
    {
        // verifica o período decorrido
        float elapsed = ((float) (SystemClock.uptimeMillis() - startTime)) / duration;
        float t = interpolator.getInterpolation(elapsed);
        double d = t;
        LatLng fromPosition = this.fromPosition;
        // At t = 0 the marker sits on toCoordinate and at t = 1 on fromPosition; 2500 ms in, t =
        // 0.5 gives the midpoint. lat holds the blended longitude and lng the blended latitude,
        // and they are passed as (lng, lat), so the latitude comes first.
        double lat = d * fromPosition.longitude + (1 - t) * toCoordinate.getLongitude();
        double lng = d * fromPosition.latitude + (1 - t) * toCoordinate.getLatitude();

        GeoCoordinate geo = new GeoCoordinate(lng, lat);

        // atualiza a posição do marker
        MapMarker marker = this.marker;
        marker.setCoordinate(geo);

        // recria o loop caso não tenha finalizado
        if (t < 1.0)
            handler.postDelayed(this, 16);
        else
        {
            marker.setVisible(!hidden);
            // The map is centered on fromPosition, where the marker ends.
            if (!notifyEnd)
                dispatch.centerMap(fromPosition);
        }
    }

}
