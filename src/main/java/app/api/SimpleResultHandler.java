/*
 * Turns one JSON object reply into exactly one ApiClient2.notifyMessage call tagged with the
 * stored tag. A parsed reply supplies the code "C", the "V" string as payload, and the message
 * from the field named by ApiClient2.connectionTag. A parse error reports 80, and transport
 * failures report 97 or 99, with the exception text.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class SimpleResultHandler extends JsonHttpResponseHandler {
    public final ApiClient2 client;
    public final int requestId;
    public final String tag;

    public SimpleResultHandler(ApiClient2 client, String tag) {
        this.client = client;
        // No id is taken, so every result from this handler carries request id 0 and only the tag
        // differs between uses.
        requestId = 0;
        this.tag = tag;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        String tag = this.tag;
        int requestId = this.requestId;
        super.onSuccess(statusCode, headers, response);
        try {
            // Any read error falls to code 80 before notifyMessage runs, so each reply produces
            // exactly one message.
            int code = response.getInt("C");
            String message = response.getString(ApiClient2.connectionTag(client));
            ApiClient2.notifyMessage(client, requestId, tag, ApiClient2.makeResponse(client, code, response.getString("V"), 1, 1, message));
        } catch (Exception ex) {
            ApiClient2.notifyMessage(client, requestId, tag, ApiClient2.makeResponse(client, 80, null, 2, 1, ex.getMessage()));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // 97 marks the text-body failure path.
        ApiClient2.notifyMessage(client, requestId, tag, ApiClient2.makeResponse(client, 97, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // 99 marks the failure whose body is handed over as a JSON object.
        ApiClient2.notifyMessage(client, requestId, tag, ApiClient2.makeResponse(client, 99, null, 2, 2, throwable.getMessage()));
    }
}
