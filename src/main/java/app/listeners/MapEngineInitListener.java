/*
 * Finishes map setup for the dispatch screen once the map engine reports back. On success it takes
 * the map from the fragment. A fresh start centers it on the activity's location at zoom 14, while
 * restored state centers it on the current ride at zoom 18. A failure only prints a message.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.mapping.Map;

public final class MapEngineInitListener implements OnEngineInitListener {
    public final ActDispatch dispatch;

    @Override
    public final void onEngineInitializationCompleted(Error error) {
        if (error == Error.NONE) {
            ActDispatch activity = this.dispatch;
            // The map has to be stored first, because every centering and zoom call below goes
            // through hereMap.
            activity.hereMap = activity.hereMapFragment.getMap();
            if (!this.dispatch.hasSavedState) {
                ActDispatch activity2 = this.dispatch;
                activity2.hereMap.setCenter(new GeoCoordinate(activity2.location.latitude, activity2.location.longitude), Map.Animation.NONE);
                activity2 = this.dispatch;
                activity2.hereMap.setZoomLevel(14.0);
            } else {
                ActDispatch activity3 = this.dispatch;
                if (activity3.ride != null) {
                    // Ride coordinates are strings that may use a decimal comma, so "-23,55"
                    // becomes "-23.55" before parsing. A non-numeric string throws
                    // NumberFormatException.
                    LatLng latLng = new LatLng(Double.parseDouble(activity3.ride.latitude.replaceAll(",", ".")), Double.parseDouble(this.dispatch.ride.longitude.replaceAll(",", ".")));
                    // A latitude of exactly 0.0 counts as no position, so the map keeps its
                    // default view.
                    if (latLng.latitude != 0.0) {
                        ActDispatch activity4 = this.dispatch;
                        activity4.hereMap.setCenter(new GeoCoordinate(latLng.latitude, latLng.longitude), Map.Animation.NONE);
                        activity4.hereMap.setZoomLevel(18.0);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        } else {
            System.out.println("ERROR: Cannot initialize MapFragment");
        }
    }

    public MapEngineInitListener(ActDispatch activity) {
        this.dispatch = activity;
    }
}
