/*
 * Runnable that makes sure the ride controller has a token, then requests area information for one
 * map point, sent as decimal strings, with the current taxi type.
 */
package br.com.telletec.taxion.ui;

import com.google.android.gms.maps.model.LatLng;

public final class FareQuoteRequest implements Runnable {
    public final ActMain activity;
    public final int requestType;
    public final LatLng location;

    @Override
    public final void run() {
        activity.rideCtr.ensureToken();
        activity.rideCtr.fetchAreaInfo(requestType, String.valueOf(location.latitude), String.valueOf(location.longitude), false, ActMain.taxiType.ordinal(), false);
    }

    public FareQuoteRequest(ActMain activity, LatLng location) {
        super();
        this.activity = activity;
        // The only constructor fixes the request type at -1.
        this.requestType = -1;
        this.location = location;
    }
}
