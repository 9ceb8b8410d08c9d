/*
 * Reports a plain status reply through ApiClient2.notifyStatusResult, tagged with the request id
 * and key given at construction. On success, the server's "C" code becomes the response state, and
 * its message is read from the key that ApiClient2.connectionTag returns. Any parsing exception
 * reports 80. The string-body failure callback reports 97 and the JSON-body one reports 99.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Handles a plain status response.
 *
 */
public final class ResultHandler extends JsonHttpResponseHandler {

    public final ApiClient2 service;
	public final int requestId;
    public final String key;

    public ResultHandler(final ApiClient2 service, final int requestId, final String key) {
        this.service = service;
		this.requestId = requestId;
        this.key = key;
    }

    @Override
    public void onSuccess(int responseCode, Header[] headers, JSONObject response) {
        super.onSuccess(responseCode, headers, response);
        try {
            // getInt also accepts a numeric string such as "3"; any other value throws and ends in
            // the catch.
            int statusCode = response.getInt("C");
            // The message key is chosen at runtime by ApiClient2.connectionTag.
            String statusMessage = response.getString(ApiClient2.connectionTag(service));
            // The server's own code becomes the state, so a reply whose code is not 1 still goes
            // through this success call.
            ApiClient2.notifyStatusResult(service, requestId, key, ApiClient2.makeResponse(service, statusCode, null, 1, 1, statusMessage));
        }
        catch (Exception ex) {
            ApiClient2.notifyStatusResult(service, requestId, key, ApiClient2.makeResponse(service, 80, null, 2, 1, ex.getMessage()));
        }
    }

    @Override
    public void onFailure(int responseCode, Header[] headers, String content, Throwable error) {
        super.onFailure(responseCode, headers, content, error);
        // On network or HTTP failure the server's text is not forwarded; only the throwable's
        // message is.
        ApiClient2.notifyStatusResult(service, requestId, key, ApiClient2.makeResponse(service, 97, null, 2, 2, error.getMessage()));
    }

    @Override
    public void onFailure(int responseCode, Header[] headers, Throwable error, JSONObject response) {
        super.onFailure(responseCode, headers, error, response);
        ApiClient2.notifyStatusResult(service, requestId, key, ApiClient2.makeResponse(service, 99, null, 2, 2, error.getMessage()));
    }
}
