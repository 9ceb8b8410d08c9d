/*
 * Forwards the outcome of one request to RideApiClient.notifyPayload, passing the stored tag as
 * the payload object together with the request id and AccountScreen. On success the CachedItem
 * takes the code from "C" and the message from the field that profileSuffix picks for the
 * configured language. A parse error reports 80, and the two failure paths report 97 and 99, each
 * with the exception text.
 */
package app.api;

import app.model.AccountCallback.AccountScreen;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class RideRequestHandler extends JsonHttpResponseHandler {
    public final RideApiClient client;
    public final int requestId;
    public final AccountScreen listener;
    public final String tag;

    public RideRequestHandler(RideApiClient client, int requestId, AccountScreen listener, String tag) {
        this.client = client;
        this.requestId = requestId;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        int requestId = this.requestId;
        AccountScreen listener = this.listener;
        String tag = this.tag;
        super.onSuccess(statusCode, headers, response);
        try {
            // buildResult gets a null payload, so the tag travels only as notifyPayload's own
            // payload argument. A missing field throws before any notify call, leaving only the
            // catch's call.
            RideApiClient.notifyPayload(client, requestId, listener, tag, RideApiClient.buildResult(this.client, response.getInt("C"), null, 1, 1, response.getString(RideApiClient.profileSuffix(this.client))));
        } catch (Exception ex) {
            RideApiClient.notifyPayload(client, requestId, listener, tag, RideApiClient.buildResult(this.client, 80, null, 2, 1, ex.getMessage()));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // validQty stays 1 on the failure paths, as on success, while source becomes 2. Code 97
        // marks the text-body failure.
        RideApiClient.notifyPayload(client, requestId, listener, tag, RideApiClient.buildResult(this.client, 97, null, 2, 1, throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Code 99 marks the failure whose body is handed over as a JSON object.
        RideApiClient.notifyPayload(client, requestId, listener, tag, RideApiClient.buildResult(this.client, 99, null, 2, 1, throwable.getMessage()));
    }
}
