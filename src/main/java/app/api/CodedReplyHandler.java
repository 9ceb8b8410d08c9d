/*
 * Routes the result of one RideApiClient request to RideApiClient.notifyPayload, passing back the
 * request id, the AccountScreen listener and a caller-supplied tag unchanged. Failures use fixed
 * codes with the throwable's message. A JSON reply yields its code from "C" and its text from the
 * key returned by profileSuffix(owner). Any reading error is turned into code 80.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model.AccountCallback;

public final class CodedReplyHandler extends JsonHttpResponseHandler {

    public final RideApiClient owner;
    public final int requestId;
    public final AccountCallback.AccountScreen listener;
    /**
     * Opaque context returned to the caller through notifyPayload; this class never reads it.
     */
    public final Object tag;

    public CodedReplyHandler(RideApiClient rideApiClient, int requestId, AccountCallback.AccountScreen accountScreen, Object tag) {
        this.owner = rideApiClient;
        this.requestId = requestId;
        this.listener = accountScreen;
        this.tag = tag;
    }

    /**
     * Failure with a non-JSON body: code 97 and the throwable's message.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        RideApiClient.notifyPayload(this.owner, this.requestId, this.listener, this.tag, RideApiClient.buildResult(this.owner, 97, null, 2, 2, throwable.getMessage()));
    }

    /**
     * Failure with a JSON error body: code 99; the body is ignored.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        RideApiClient.notifyPayload(this.owner, this.requestId, this.listener, this.tag, RideApiClient.buildResult(this.owner, 99, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Object tag = this.tag;
        AccountCallback.AccountScreen listener = this.listener;
        int requestId = this.requestId;
        super.onSuccess(statusCode, headers, response);
        try {
            // The text key depends on the owner's profileSuffix, so replies must carry text under
            // that exact key. If it or "C" is absent, the catch below reports code 80 with the
            // JSON exception message.
            RideApiClient.notifyPayload(this.owner, requestId, listener, tag, RideApiClient.buildResult(this.owner, response.getInt("C"), null, 1, 1, response.getString(RideApiClient.profileSuffix(this.owner))));
        } catch (Exception e) {
            RideApiClient.notifyPayload(this.owner, requestId, listener, tag, RideApiClient.buildResult(this.owner, 80, null, 2, 1, e.getMessage()));
        }
    }
}
