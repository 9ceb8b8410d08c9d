/*
 * Reports a RideApiClient request through RideApiClient.notifyStatus to the AccountScreen
 * listener. The request id is passed back in every case. A successful JSON reply is not read at
 * all: it always becomes code 0 with the text "OK". Failures carry a fixed code and the
 * throwable's message.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model.AccountCallback;

public final class OkReplyHandler extends JsonHttpResponseHandler {

    public final RideApiClient owner;
    public final int requestId;
    /**
     * The same listener object receives every outcome via notifyStatus.
     */
    public final AccountCallback.AccountScreen listener;

    public OkReplyHandler(RideApiClient rideApiClient, int requestId, AccountCallback.AccountScreen accountScreen) {
        this.owner = rideApiClient;
        this.requestId = requestId;
        this.listener = accountScreen;
    }

    /**
     * Text-body failure: code 97 and the throwable's message.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        RideApiClient.notifyStatus(this.owner, this.requestId, this.listener, RideApiClient.buildResult(this.owner, 97, null, 2, 2, throwable.getMessage()));
    }

    /**
     * JSON-body failure: code 99; the error body is not examined.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        RideApiClient.notifyStatus(this.owner, this.requestId, this.listener, RideApiClient.buildResult(this.owner, 99, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        AccountCallback.AccountScreen listener = this.listener;
        int requestId = this.requestId;
        super.onSuccess(statusCode, headers, response);
        try {
            // Any JSON object reply counts as success here, whatever codes it contains. The catch
            // only runs if buildResult or notifyStatus throws, and then reports code 80.
            RideApiClient.notifyStatus(this.owner, requestId, listener, RideApiClient.buildResult(this.owner, 0, null, 1, 1, "OK"));
        } catch (Exception e) {
            RideApiClient.notifyStatus(this.owner, requestId, listener, RideApiClient.buildResult(this.owner, 80, null, 2, 1, e.getMessage()));
        }
    }
}
