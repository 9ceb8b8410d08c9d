/*
 * Handles one JSON object reply for a request id and forwards the "V" string as a separate
 * argument to ApiClient2.notifyStatusOnly. The built response itself carries a null payload. On
 * success the code comes from "C" and the message from the field named by
 * ApiClient2.connectionTag; otherwise codes 80, 97 or 99 carry the exception text.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Passes the "V" string of a single JSON object reply to ApiClient2.notifyStringOnly, or null
 * whenever anything fails.
 */
public final class RideDetailHandler extends JsonHttpResponseHandler {
    public final ApiClient2 client;
    public final int requestId;

    public RideDetailHandler(ApiClient2 client, int requestId) {
        this.client = client;
        this.requestId = requestId;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        int requestId = this.requestId;
        super.onSuccess(statusCode, headers, response);
        // Every field is read before the notify call, so a missing one yields only the code-80
        // call from the catch.
        try {
            int code = response.getInt("C");
            String message = response.getString(ApiClient2.connectionTag(client));
            ApiClient2.notifyStatusOnly(client, requestId, response.getString("V"), ApiClient2.makeResponse(client, code, null, 1, 1, message));
        } catch (Exception ex) {
            ApiClient2.notifyStatusOnly(client, requestId, null, ApiClient2.makeResponse(client, 80, null, 2, 1, ex.getMessage()));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // Code 97 is the text-body failure path.
        ApiClient2.notifyStatusOnly(client, requestId, null, ApiClient2.makeResponse(client, 97, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // Code 99 is the JSON-object failure path.
        ApiClient2.notifyStatusOnly(client, requestId, null, ApiClient2.makeResponse(client, 99, null, 2, 2, throwable.getMessage()));
    }
}
