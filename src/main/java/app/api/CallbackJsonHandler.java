/*
 * Receives the JSON reply to an ApiClient2 request made for a DiscountInfo and passes one outcome,
 * built by ApiClient2.makeResponse, to ApiClient2.notifyLocationResult with the request id and
 * that DiscountInfo. A failure with a text body reports code 97 and one with a JSON body reports
 * 99, both with flags 2, 2 and the throwable's message. A parsed success forwards the server's own
 * code with flags 1, 1, and any exception while parsing becomes code 80 with flags 2, 1.
 */
package app.api;

import app.model.DiscountInfo;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class CallbackJsonHandler extends JsonHttpResponseHandler {

    /**
     * Client passed to every static notify and makeResponse call; it also supplies the key of the
     * message field.
     */
    public final ApiClient2 service;

    public final int requestId;

    public final DiscountInfo callback;

    public CallbackJsonHandler(ApiClient2 apiClient2, int requestId, DiscountInfo callback) {
        this.service = apiClient2;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyLocationResult(service, requestId, callback,
                ApiClient2.makeResponse(
                service, 97, null,
                2, 2,
                throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.notifyLocationResult(service, requestId, callback, ApiClient2.makeResponse(
                service, 99, null,
                2, 2,
                throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        DiscountInfo location = callback;
        int requestId = this.requestId;

        super.onSuccess(statusCode, headers, response);
        try{
            int code = response.getInt("C");
            // The message key is not fixed; it comes from ApiClient2.connectionTag for this
            // service.
            String details = response.getString(ApiClient2.connectionTag(service));
            String value = response.getString("V");
            // A missing C, message or V key throws and lands in the catch, so the notification
            // carries either all three values or none of them.
            ApiClient2.notifyLocationResult(service, requestId, location,
                    ApiClient2.makeResponse(
                            service, code, value, 1,
                            1, details
                    ));
        }catch(Exception ex){
            ApiClient2.notifyLocationResult(service, requestId, location,
                    ApiClient2.makeResponse(
                            service, 80,
                            null, 2, 1,
                            ex.getMessage()
                    ));
        }
    }

}
