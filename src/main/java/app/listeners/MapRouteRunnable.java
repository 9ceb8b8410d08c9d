/*
 * Holds an origin and a destination and, when run, passes them to ActMain.scheduleLocationUpdate
 * with 0 and true as the remaining arguments.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;

public final class MapRouteRunnable implements Runnable {
    public final LatLng destiny;
    public final ActMain main;
    public final LatLng origin;

    public MapRouteRunnable(ActMain mainActivity, LatLng latLng, LatLng latLng2) {
        this.main = mainActivity;
        this.origin = latLng;
        this.destiny = latLng2;
    }

    @Override
    public final void run() {
        ActMain.scheduleLocationUpdate(
                this.main,
                this.origin,
                this.destiny,
                0,
                true);
    }
}
