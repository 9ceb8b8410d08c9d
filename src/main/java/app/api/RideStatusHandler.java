/*
 * Reports the result of one request to ApiClient2.notifyIntResult under the stored request id,
 * echoing the caller's value and code unchanged. On success the response code comes from "C" and
 * the message from the field named by ApiClient2.connectionTag, with no payload. A parse error
 * gives 80, and the two failure paths give 97 and 99, each with the exception text.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Passes a single JSON object reply to ApiClient2.notifyIntResult, carrying the caller's value
 * and code through untouched.
 */
public final class RideStatusHandler extends JsonHttpResponseHandler {
    public final ApiClient2 client;
    public final int requestId;
    public final String value;
    public final int code;

    public RideStatusHandler(ApiClient2 client, int requestId, String value, int code) {
        this.client = client;
        this.requestId = requestId;
        this.value = value;
        this.code = code;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        int code = this.code;
        String value = this.value;
        int requestId = this.requestId;
        super.onSuccess(statusCode, headers, response);
        try {
            // Both fields are read inside the call's arguments, so a missing one throws before
            // notifying and exactly one call results, the code-80 one.
            ApiClient2.notifyIntResult(client, requestId, value, code, ApiClient2.makeResponse(client, response.getInt("C"), null, 1, 1, response.getString(ApiClient2.connectionTag(client))));
        } catch (Exception ex) {
            ApiClient2.notifyIntResult(client, requestId, value, code, ApiClient2.makeResponse(client, 80, null, 2, 1, ex.getMessage()));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // 97 marks the text-body failure path; the echoed value and code are passed on as on
        // success.
        ApiClient2.notifyIntResult(client, requestId, value, code, ApiClient2.makeResponse(client, 97, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // 99 marks the failure whose body is handed over as a JSON object.
        ApiClient2.notifyIntResult(client, requestId, value, code, ApiClient2.makeResponse(client, 99, null, 2, 2, throwable.getMessage()));
    }
}
