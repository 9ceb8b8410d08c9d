/*
 * Receives the route search result for the solicitation screen. It stores the pending action,
 * distance, duration and address on the activity, then posts an EstimateUpdateTask with the same
 * values to the UI thread. The status, place and place-list callbacks do nothing.
 */
package app.listeners;

import app.model.Identity;
import app.model.MapCallback;
import app.model.Place2;

import br.com.telletec.taxion.ui.ActSolicitation;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class SolicitationResultListener implements MapCallback {
    public final ActSolicitation solicitation;

    public SolicitationResultListener(ActSolicitation activity) {
        this.solicitation = activity;
    }

    @Override
    public final void onSearchResult(int pendingType, String distance, String duration, Identity identity) {
        // These fields are written before the task is posted, so the request built later in
        // SolicitationCallback reads the same distance and duration.
        this.solicitation.selectedAction = pendingType;
        this.solicitation.distancia = distance;
        this.solicitation.duracao = duration;
        this.solicitation.pendingAddress = identity;

        this.solicitation.runOnUiThread(new EstimateUpdateTask(pendingType, identity, this.solicitation, distance, duration));
    }

    @Override
    public final void onStatus(MapCallback.StatusCode code, int duration, Place2 place) {
    }

    @Override
    public final void onPlace(LatLng latLng, String location) {
    }

    @Override
    public final void onPlaceList(ArrayList list) {
    }
}
