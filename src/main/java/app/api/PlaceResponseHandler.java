/*
 * Reports the outcome of an ApiClient2 request to ApiClient2.notifyFloatResult, passing back the
 * request code, amount and label the handler was created with. From a successful reply it reads
 * only the status code C and the message field. A reply missing either field reports code 80 with
 * the exception text. HTTP failures report 97 for a text body or 99 for a JSON object body.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * JSON callback handler for a {@link ApiClient2} HTTP request.
 */
public final class PlaceResponseHandler extends JsonHttpResponseHandler {

    public final ApiClient2 client;
    /**
     * Always 0, set by the constructor.
     */
    public final int index;
    public final int requestCode;
    public final float amount;
    public final String label;

    public PlaceResponseHandler(ApiClient2 client, int requestCode, float amount, String label) {
        this.client = client;
        this.index = 0;
        this.requestCode = requestCode;
        this.amount = amount;
        this.label = label;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            // The server's code is passed through unchanged rather than mapped.
            int ERROR_CODE = response.getInt("C");
            // The message key is whatever ApiClient2.connectionTag returns for this client.
            String ERROR_MESSAGE = response.getString(ApiClient2.connectionTag(this.client));
            // The pair 1, 1 marks a parsed reply, 2, 1 a parse error and 2, 2 an HTTP failure.
            ApiClient2.notifyFloatResult(this.client, this.index, this.requestCode, this.amount, this.label, ApiClient2.makeResponse(this.client, ERROR_CODE, null, 1, 1, ERROR_MESSAGE));
        } catch (Exception e) {
            ApiClient2.notifyFloatResult(this.client, this.index, this.requestCode, this.amount, this.label, ApiClient2.makeResponse(this.client, 80, null, 2, 1, e.getMessage()));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);

        ApiClient2.notifyFloatResult(this.client, this.index, this.requestCode, this.amount, this.label, ApiClient2.makeResponse(this.client, 97, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        ApiClient2.notifyFloatResult(this.client, this.index, this.requestCode, this.amount, this.label, ApiClient2.makeResponse(this.client, 99, null, 2, 2, throwable.getMessage()));
    }
}
