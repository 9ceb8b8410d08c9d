/*
 * Posts a JSON request to the geocoding endpoint for one map position and reports the outcome to
 * every registered GeocodingListener through notifyAddressResult. Each result carries the original
 * LatLng, so listeners can match replies to the position they asked about. The request body is the
 * caller's JSONObject encoded as UTF-8, and both failure callbacks report FAILURE with a null
 * address.
 */
package app.api;

import android.os.Looper;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import app.model.Outcome;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class GeocodingClient extends AsyncHttpClient {
    public static final SyncHttpClient syncClient = new SyncHttpClient();
    public static final AsyncHttpClient asyncClient = new AsyncHttpClient();
    public final ArrayList<GeocodingListener> listeners = new ArrayList<>();

    /**
     * Sets the timeout of this instance to 25000 ms. Requests are sent through the shared static
     * clients declared above.
     */
    public GeocodingClient() {
        super.setTimeout(25000);
    }

    public static void notifyAddressResult(GeocodingClient owner, Outcome outcome, LatLng location, String address) {
        // Listeners are called in registration order. Changing the list from inside a callback
        // makes the ArrayList iterator throw.
        for (GeocodingListener listener : owner.listeners) {
            listener.onAddressResult(outcome, location, address);
        }
    }

    public void getAddress(final LatLng location, JSONObject reqObj) {
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(reqObj.toString().getBytes("UTF-8"));
        } catch (Exception ignored) {
        }

        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int status, Header[] headers, String response, Throwable error) {
                super.onFailure(status, headers, response, error);
                notifyAddressResult(GeocodingClient.this, Outcome.FAILURE, location, null);
            }

            @Override
            public void onFailure(int status, Header[] headers, Throwable error, JSONObject response) {
                super.onFailure(status, headers, error, response);
                notifyAddressResult(GeocodingClient.this, Outcome.FAILURE, location, null);
            }

            @Override
            public void onSuccess(int status, Header[] headers, JSONObject response) {
                super.onSuccess(status, headers, response);
                try {
                    // On success the address argument is the whole reply JSON as a string, not an
                    // extracted field, so listeners must parse it themselves.
                    notifyAddressResult(GeocodingClient.this, Outcome.SUCCESS, location, response.toString());
                } catch (Exception ignored) {
                }
            }
        };

        // A thread without a Looper gets the blocking client, which runs the request and its
        // callbacks on that thread. Other threads use the async client.
        AsyncHttpClient client = Looper.myLooper() == null ? syncClient : asyncClient;
        // The URL is the geocoding_url string resource followed directly by the method name, with
        // no separator added.
        client.post(App.instance, App.instance.getString(R.string.geocoding_url) + "GetAddressWithNamePost", entity, "application/json", handler);
    }

    public interface GeocodingListener {
        void onAddressResult(Outcome outcome, LatLng location, String address);
    }
}
