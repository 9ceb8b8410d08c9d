/*
 * Handles map callbacks for the main screen and acts only on a resolved place. It restarts
 * position refreshing with a 1500 ms argument and queues a LocationUpdateTask for the point and
 * its text on the UI thread. The list, search and status callbacks are empty.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMain;

import app.model.MapCallback;
import app.model.Identity;
import app.model.Place2;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class MapEventHandler implements MapCallback {
    public final ActMain activity;

    @Override // app.model.MapCallback
    public final void onPlace(LatLng latLng, String str) {
        ActMain.TaxiType taxiType = ActMain.taxiType;
        ActMain actMain = this.activity;
        actMain.startPositionRefresh(1500L);
        actMain.runOnUiThread(new LocationUpdateTask(actMain, latLng, str));
    }

    @Override // app.model.MapCallback
    public final void onPlaceList(ArrayList arrayList) {
    }

    @Override // app.model.MapCallback
    public final void onSearchResult(int code, String str, String str2, Identity identity) {
    }

    @Override // app.model.MapCallback
    public final void onStatus(MapCallback.StatusCode statusCode, int code, Place2 place2) {
    }

    public MapEventHandler(ActMain actMain) {
        this.activity = actMain;
    }
}
