/*
 * Location callback for the main screen. It restarts position refreshing with 1500 ms, then queues
 * a LocationUpdateTask carrying the point and its Address2 on the UI thread.
 */
package app.listeners;

import com.google.android.gms.maps.model.LatLng;

import app.model.Address2;
import app.model.LocationCallback;
import br.com.telletec.taxion.ui.ActMain;

public final class MapRouteListener implements LocationCallback {
    public final ActMain activity;

    @Override
    public final void onLocation(LatLng latLng, Address2 address) {
        ActMain.TaxiType taxiType = ActMain.taxiType;
        ActMain actMain = this.activity;
        actMain.startPositionRefresh(1500L);
        actMain.runOnUiThread(new LocationUpdateTask(actMain, latLng, address));
    }

    public MapRouteListener(ActMain actMain) {
        this.activity = actMain;
    }
}
