/*
 * Handles the JSON reply of a request that carries four string arguments and turns each library
 * callback into one CachedItem, built by ApiClient2.makeResponse and passed to
 * ApiClient2.notifyQuadResult with the request id and the four strings kept in its fields. A
 * transport failure gives code 97 or 99. A readable reply gives the server's own code. A reply
 * that cannot be read gives code 80.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model.CachedItem;

public final class ApiCallHandler extends JsonHttpResponseHandler {
    public final int requestId;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;
    public final String fourthArg;
    public final ApiClient2 client;

    public ApiCallHandler(ApiClient2 client, int requestId, String firstArg, String secondArg, String thirdArg, String fourthArg) {
        this.client = client;
        this.requestId = requestId;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
    }

    @Override
    public void onFailure(int status, Header[] headers, String errorString, Throwable error) {
        super.onFailure(status, headers, errorString, error);
        // Failure with a text body: code 97, type and status 2, no payload, and the throwable's
        // message as the title.
        CachedItem item = ApiClient2.makeResponse(ApiCallHandler.this.client, 97, null, 2, 2, error.getMessage());
        ApiClient2.notifyQuadResult(ApiCallHandler.this.client, requestId, firstArg, secondArg, thirdArg, fourthArg, item);
    }

    @Override
    public void onFailure(int status, Header[] headers, Throwable throwable, JSONObject response) {
        super.onFailure(status, headers, throwable, response);
        // Failure reported with a JSON body: same as above, but with code 99.
        CachedItem item = ApiClient2.makeResponse(ApiCallHandler.this.client, 99, null, 2, 2, throwable.getMessage());
        ApiClient2.notifyQuadResult(ApiCallHandler.this.client, requestId, firstArg, secondArg, thirdArg, fourthArg, item);
    }

    @Override
    public void onSuccess(int status, Header[] headers, JSONObject response) {
        super.onSuccess(status, headers, response);
        try {
            // A missing "C" or message key, or a value of the wrong type, throws into the catch.
            // That reports code 80 with type 2 and status 1, so a reply without "C" never reaches
            // listeners with a server code.
            int code = response.getInt("C");
            // The message key comes from ApiClient2.connectionTag, so it is D, D1 or D2 depending
            // on the configured language.
            String message = response.getString(ApiClient2.connectionTag(client));
            CachedItem item = ApiClient2.makeResponse(ApiCallHandler.this.client, code, null, 1, 1, message);
            ApiClient2.notifyQuadResult(ApiCallHandler.this.client, requestId, firstArg, secondArg, thirdArg, fourthArg, item);
        } catch (Exception ex) {
            CachedItem item = ApiClient2.makeResponse(ApiCallHandler.this.client, 80, null, 2, 1, ex.getMessage());
            ApiClient2.notifyQuadResult(ApiCallHandler.this.client, requestId, firstArg, secondArg, thirdArg, fourthArg, item);
        }
    }
}
