/*
 * Sends Google Maps web API requests through one of two shared HTTP clients and passes the parsed
 * results to registered listeners. A caller passes a JSON handler to requestJson. That handler
 * later parses the reply and calls one of the static notify methods with the client it holds. The
 * notify method forwards the values to each listener in that client's list, in insertion order.
 * Both HTTP clients are static, so every DirectionsClient instance sends through the same pair.
 */
package app.api;

import android.os.Looper;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import app.model.Identity;
import app.model.MapCallback;

import app.util.UrlUtils;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple client for the Google Maps web APIs that forwards results to its listeners.
 */
public final class DirectionsClient extends AsyncHttpClient {

    /**
     * Blocking client shared by all instances; with it, the handler's callbacks run on the calling
     * thread before get returns.
     */
    public static final SyncHttpClient syncClient = new SyncHttpClient();
    /**
     * Non-blocking client shared by all instances; its callbacks are posted back to the calling
     * thread's Looper.
     */
    public static final AsyncHttpClient asyncClient = new AsyncHttpClient();

    /**
     * The op argument of each callback carries the index the response handler was built with,
     * which lets one listener tell requests apart.
     */
    public interface DirectionsListener {

        enum RouteProvider {
            GOOGLE, MAPLINK, GOOGLE_NEW
        }

        void onLocation(MapCallback.StatusCode status, int op, LatLng latLng, String name, RouteProvider provider);

        void onResult(MapCallback.StatusCode status, int op, int estimatedWaitSeconds, String costMinutes, String estimatedCost, Identity identity);

        void onRoutes(MapCallback.StatusCode status, int op, String distanceCost, String secondsCost, String trafficCost, long cleanCost, ArrayList<ArrayList<HashMap<String, String>>> routes);
    }

    /**
     * The list is unsynchronized, and adding or removing a listener from inside a callback throws
     * ConcurrentModificationException during the loop.
     */
    public final ArrayList<DirectionsListener> listeners = new ArrayList<>();

    /**
     * Static so that a response handler can notify the client it holds; with an empty listener
     * list the call does nothing.
     */
    public static void notifyLocation(DirectionsClient clientInstance, MapCallback.StatusCode status, int op, LatLng latLng, String name, DirectionsListener.RouteProvider provider) {
        for (DirectionsListener listener : clientInstance.listeners) {
            listener.onLocation(status, op, latLng, name, provider);
        }
    }

    public static void notifyResult(DirectionsClient clientInstance, MapCallback.StatusCode status, int op, int estimatedWaitSeconds, String costMinutes, String estimatedCost, Identity identity) {
        for (DirectionsListener listener : clientInstance.listeners) {
            listener.onResult(status, op, estimatedWaitSeconds, costMinutes, estimatedCost, identity);
        }
    }

    public static void notifyRoutes(DirectionsClient clientInstance, MapCallback.StatusCode status, int op, String distanceCost, String secondsCost, String trafficCost, long cleanCost, ArrayList<ArrayList<HashMap<String, String>>> routes) {
        for (DirectionsListener listener : clientInstance.listeners) {
            listener.onRoutes(status, op, distanceCost, secondsCost, trafficCost, cleanCost, routes);
        }
    }

    /**
     * Sets a 25000 ms timeout on this instance's own settings, while requestJson sends through the
     * static clients.
     */
    public DirectionsClient() {
        super.setTimeout(25000);
    }

    // threads without a Looper use the blocking client
    public final void requestJson(String method, RequestParams mParams, JsonHttpResponseHandler handler) {
        (Looper.myLooper() == null ? syncClient : asyncClient)
        .get(UrlUtils.concat(App.instance.getString(R.string.google_api_url), method, "/json"), mParams, handler);
    }

}
