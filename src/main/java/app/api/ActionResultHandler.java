/*
 * Turns the reply to one JSON request into exactly one ApiClient2.notifyStringResult call for the
 * stored requestId and tag. A parsed reply supplies the code "C", the "V" string as payload, and
 * the message from the field named by ApiClient2.connectionTag. A parse error or a transport
 * failure instead reports a fixed code with the exception text.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class ActionResultHandler extends JsonHttpResponseHandler {
    public final ApiClient2 client;
    public final int requestId;
    public final String tag;

    public ActionResultHandler(ApiClient2 client, int requestId, String tag) {
        this.client = client;
        this.requestId = requestId;
        this.tag = tag;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        String tag = this.tag;
        int requestId = this.requestId;
        super.onSuccess(statusCode, headers, response);
        // All three fields are read before notifying, so a missing or mistyped one sends only the
        // code-80 result and never a half-filled one.
        try {
            int code = response.getInt("C");
            String message = response.getString(ApiClient2.connectionTag(client));
            ApiClient2.notifyStringResult(client, requestId, tag, ApiClient2.makeResponse(client, code, response.getString("V"), 1, 1, message));
        } catch (Exception ex) {
            ApiClient2.notifyStringResult(client, requestId, tag, ApiClient2.makeResponse(client, 80, null, 2, 1, ex.getMessage()));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // Code 97 comes from the text-body failure path.
        ApiClient2.notifyStringResult(client, requestId, tag, ApiClient2.makeResponse(client, 97, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
        super.onFailure(statusCode, headers, throwable, error);
        // Code 99 comes from the failure path whose body is handed over as a JSON object.
        ApiClient2.notifyStringResult(client, requestId, tag, ApiClient2.makeResponse(client, 99, null, 2, 2, throwable.getMessage()));
    }
}
