package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Handles a reply that has fixed "code" and "message" keys and reports it through notifyTripInfo.
 */
public final class MessageResultHandler extends JsonHttpResponseHandler {

    public final int requestId;
    public final ApiClient2 owner;
    public final String detail;
    public final String title;
    public final String subtitle;

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyTripInfo(this.owner, this.requestId, this.title, this.subtitle, this.detail, ApiClient2.makeResponse(this.owner, 97, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.notifyTripInfo(this.owner, this.requestId, this.title, this.subtitle, this.detail, ApiClient2.makeResponse(this.owner, 99, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Any status the server puts in "code" is passed through as a success-type result,
            // even a value that means an error.
            ApiClient2.notifyTripInfo(this.owner, this.requestId, this.title, this.subtitle, this.detail, ApiClient2.makeResponse(this.owner, response.getInt("code"), null, 1, 1, response.getString("message")));
        } catch (Exception e) {
            // Code 80 means the reply body could not be parsed. The failure handlers above use 97
            // or 99 instead.
            ApiClient2.notifyTripInfo(this.owner, this.requestId, this.title, this.subtitle, this.detail, ApiClient2.makeResponse(this.owner, 80, null, 2, 1, e.getMessage()));
        }
    }

    public MessageResultHandler(ApiClient2 apiClient2, int requestId, String title, String subtitle, String detail) {
        this.owner = apiClient2;
        this.requestId = requestId;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
    }
}
