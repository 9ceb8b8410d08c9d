/*
 * Reads a discount check reply and reports it through ApiClient2.notifyEnumResult to the MapArea
 * listener, together with the request id. The reply's returnCode, description and discountAllowed
 * flag become a response from makeResponse, with the flag as its payload. The fourth makeResponse
 * argument differs with the returnCode. Transport failures and parse errors get fixed codes and no
 * payload.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model.MapArea;

public final class DiscountResponseHandler extends JsonHttpResponseHandler {

    public final ApiClient2 owner;
    public final int requestId;
    /**
     * Receives every outcome through notifyEnumResult, failures included.
     */
    public final MapArea listener;

    public DiscountResponseHandler(ApiClient2 apiClient2, int requestId, MapArea mapArea) {
        this.owner = apiClient2;
        this.requestId = requestId;
        this.listener = mapArea;
    }

    /**
     * Text-body failure: code 97 with the throwable's message.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyEnumResult(this.owner, this.requestId, this.listener, ApiClient2.makeResponse(this.owner, 97, null, 2, 2, throwable.getMessage()));
    }

    /**
     * JSON-body failure: also code 97 here, unlike the 99 some sibling handlers use, so the two
     * failure kinds are indistinguishable to the listener.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.notifyEnumResult(this.owner, this.requestId, this.listener, ApiClient2.makeResponse(this.owner, 97, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // All three keys are read before the branch, so a reply missing any of them is
            // reported as code 80 even when returnCode is not 200.
            int returnCode = response.getInt("returnCode");
            String description = response.getString("description");
            boolean discountAllowed = response.getBoolean("discountAllowed");
            // Only return code 200 is reported as a success
            if (returnCode == 200) {
                // The boxed discountAllowed flag travels as the payload in both branches.
                ApiClient2.notifyEnumResult(this.owner, this.requestId, this.listener, ApiClient2.makeResponse(this.owner, returnCode, discountAllowed, 1, 1, description));
            } else {
                // For example, returnCode 404 with discountAllowed false is passed on with 2 in
                // the fourth argument, still carrying its description and flag.
                ApiClient2.notifyEnumResult(this.owner, this.requestId, this.listener, ApiClient2.makeResponse(this.owner, returnCode, discountAllowed, 2, 1, description));
            }
        } catch (Exception e) {
            ApiClient2.notifyEnumResult(this.owner, this.requestId, this.listener, ApiClient2.makeResponse(this.owner, 80, null, 2, 1, e.getMessage()));
        }
    }
}
