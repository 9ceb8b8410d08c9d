/*
 * Forwards the reply to a location lookup for one map position to DirectionsClient.notifyLocation.
 * The request id, position and RouteProvider held since construction go along with it. On success
 * the whole JSON body is passed as text with SUCCESS. Both failure callbacks pass null with
 * FAILURE, so the receiver cannot tell them apart.
 */
package app.api;

import app.model.MapCallback;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Handles a location lookup response for a map position.
 *
 */
public final class LocationResponseHandler extends JsonHttpResponseHandler {

	public final DirectionsClient service;
	public final int requestId;
	public final LatLng position;
	public final DirectionsClient.DirectionsListener.RouteProvider callback;

	public LocationResponseHandler(final DirectionsClient service, final int requestId, final LatLng position, final DirectionsClient.DirectionsListener.RouteProvider callback) {
		this.service = service;
		this.requestId = requestId;
		this.position = position;
		this.callback = callback;
	}

    @Override
    public void onSuccess(int responseCode, Header[] headers, JSONObject json) {
        super.onSuccess(responseCode, headers, json);
        // The body is not read here; it is turned back into text with toString, and any parsing is
        // left to the receiver.
        DirectionsClient.notifyLocation(service, MapCallback.StatusCode.SUCCESS, requestId, position, json.toString(), callback);
    }

    @Override
    public void onFailure(int responseCode, Header[] headers, String content, Throwable error) {
        super.onFailure(responseCode, headers, content, error);
        // The status code, response text and error are dropped; only FAILURE and the request data
        // reach the receiver.
        DirectionsClient.notifyLocation(service, MapCallback.StatusCode.FAILURE, requestId, position, null, callback);
    }

    @Override
    public void onFailure(int responseCode, Header[] headers, Throwable error, JSONObject response) {
        super.onFailure(responseCode, headers, error, response);
        DirectionsClient.notifyLocation(service, MapCallback.StatusCode.FAILURE, requestId, position, null, callback);
    }
}
