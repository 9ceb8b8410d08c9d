/*
 * Reports the plain-text reply of a RideApiClient request to each entry in service.listeners
 * through onError with the request id, building the result with RideApiClient.buildResult.
 */
package app.api;

import app.model.CachedItem;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public final class TextListenerHandler extends TextHttpResponseHandler{

    public final RideApiClient service;

    public final int requestId;

    public TextListenerHandler(RideApiClient service, int requestId) {
        this.service = service;
        this.requestId = requestId;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // No super call is made; failure builds code 99 with flags 2, 2 and the throwable message.
        CachedItem result = RideApiClient.buildResult(service,
                99, null,
                2, 2,
                throwable.getMessage());
        for(RideApiClient.RideListener callback : service.listeners) {
            callback.onError(requestId, result);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Every double quote is stripped, so a body of "\"abc\"" becomes abc, sent as code 1 with
        // flags 1, 1 and an empty message.
        CachedItem result = RideApiClient.buildResult(service,
                1, responseString.replace("\"", ""),
                1, 1, "");
        for(RideApiClient.RideListener callback : service.listeners) {
            callback.onError(requestId, result);
        }
    }

}
