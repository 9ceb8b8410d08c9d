/*
 * Turns the JSON reply of an account request into a CachedItem through RideApiClient.buildResult.
 * It hands that to RideApiClient.notifyPayload with the request id, screen type and tag captured
 * at construction. Failures map to code 97 or 99, a readable reply to the server's code, and an
 * unreadable one to code 80.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model.AccountCallback.AccountScreen;
import app.model.CachedItem;

import org.json.JSONObject;

public final class TypedResponseHandler extends JsonHttpResponseHandler {
    public final int requestId;
    public final AccountScreen requestType;
    public final String tag;
    public final RideApiClient client;

    public TypedResponseHandler(RideApiClient client, int requestId, AccountScreen requestType, String tag) {
        this.client = client;
        this.requestId = requestId;
        this.requestType = requestType;
        this.tag = tag;
    }

    @Override
    public void onFailure(int status, Header[] headers, String errorString, Throwable error) {
        super.onFailure(status, headers, errorString, error);
        // Text-body failure: code 97, type and status 2, no payload, and the error's message as
        // the title.
        CachedItem item = RideApiClient.buildResult(TypedResponseHandler.this.client, 97, null, 2, 2, error.getMessage());
        RideApiClient.notifyPayload(TypedResponseHandler.this.client, requestId, requestType, tag, item);
    }

    @Override
    public void onFailure(int status, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(status, headers, throwable, response);
        // JSON-body failure: the same, but with code 99.
        CachedItem item = RideApiClient.buildResult(TypedResponseHandler.this.client, 99, null, 2, 2, throwable.getMessage());
        RideApiClient.notifyPayload(TypedResponseHandler.this.client, requestId, requestType, tag, item);
    }

    @Override
    public void onSuccess(int status, Header[] headers, JSONObject response) {
        String tag1 = tag;
        AccountScreen requestType1 = requestType;
        int requestId1 = requestId;

        super.onSuccess(status, headers, response);

        try {
            int code = response.getInt("C");
            // The message is read before the code is checked. A reply with C = 1 but no message
            // under the key from profileSuffix still throws and is reported as code 80.
            String message = response.getString(RideApiClient.profileSuffix(TypedResponseHandler.this.client));
            CachedItem item;
            // On code 1 the server message is replaced by OK. Any other code, for example 3, keeps
            // the server's message, still with type and status 1.
            if (code == 1) {
                item = RideApiClient.buildResult(TypedResponseHandler.this.client, 1, null, 1, 1, "OK");
            } else {
                item = RideApiClient.buildResult(TypedResponseHandler.this.client, code, null, 1, 1, message);
            }

            RideApiClient.notifyPayload(TypedResponseHandler.this.client, requestId1, requestType1, tag1, item);
        } catch (Exception ex) {
            CachedItem item = RideApiClient.buildResult(TypedResponseHandler.this.client, 80, null, 2, 1, ex.getMessage());
            RideApiClient.notifyPayload(TypedResponseHandler.this.client, requestId1, requestType1, tag1, item);
        }
    }
}
