/*
 * Map callback for the dispatch screen that acts only on search results. It hands the result text
 * to a DistanceTextRunnable run on the UI thread and ignores status, place and place-list events.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;

import com.google.android.gms.maps.model.LatLng;

import app.model.Identity;
import app.model.MapCallback;
import app.model.Place2;

import java.util.ArrayList;

public final class DispatchCallback implements MapCallback {
    public final ActDispatch dispatch;

    public DispatchCallback(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public final void onStatus(StatusCode statusCode, int i, Place2 place) {
    }

    @Override
    public final void onPlace(LatLng latLng, String address) {
    }

    @Override
    public final void onPlaceList(ArrayList list) {
    }

    @Override
    public final void onSearchResult(int code, String text, String detail, Identity identity) {
        // Only text is passed on; the code, detail and identity arguments are not used.
        this.dispatch.runOnUiThread(new DistanceTextRunnable(this, text));
    }
}
