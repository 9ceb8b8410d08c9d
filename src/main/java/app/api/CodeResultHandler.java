/*
 * Turns the outcome of one HTTP call into exactly one ApiClient2.notifyTripStatus call, passing
 * back the owner, request id and the three strings given at construction. Each failure overload
 * and any parse error is reported with a fixed code and the exception message. A parsed reply
 * supplies its own "code" field, and its message is read under a key the owner chooses.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class CodeResultHandler extends JsonHttpResponseHandler {

    /**
     * Echoed unchanged to notifyTripStatus in every outcome, together with title, subtitle and
     * detail, so the owner can tie the reply to its request.
     */
    public final int requestId;
    public final ApiClient2 owner;
    public final String detail;
    public final String title;
    public final String subtitle;

    public CodeResultHandler(ApiClient2 apiClient2, int requestId, String title, String subtitle, String detail) {
        this.owner = apiClient2;
        this.requestId = requestId;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
    }

    /**
     * Failure whose body was kept as text rather than JSON: reported with code 97 and the
     * throwable's message.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyTripStatus(this.owner, this.requestId, this.title, this.subtitle, this.detail, ApiClient2.makeResponse(this.owner, 97, null, 2, 2, throwable.getMessage()));
    }

    /**
     * Failure with a JSON error body: the same report but with code 99, and errorResponse itself
     * is never read.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.notifyTripStatus(this.owner, this.requestId, this.title, this.subtitle, this.detail, ApiClient2.makeResponse(this.owner, 99, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A reply without an integer "code" throws JSONException, and the catch then reports
            // code 80 with that exception's message.
            int code = response.getInt("code");
            // The message key is the owner's connectionTag lower-cased; a tag "ABC" reads the text
            // from "abc". A missing key also falls into the catch.
            ApiClient2.notifyTripStatus(this.owner, this.requestId, this.title, this.subtitle, this.detail, ApiClient2.makeResponse(this.owner, code, null, 1, 1, response.getString(ApiClient2.connectionTag(this.owner).toLowerCase())));
        } catch (Exception e) {
            ApiClient2.notifyTripStatus(this.owner, this.requestId, this.title, this.subtitle, this.detail, ApiClient2.makeResponse(this.owner, 80, null, 2, 1, e.getMessage()));
        }
    }
}
