/*
 * Reports a voucher-style RideApiClient reply through RideApiClient.notifyPayload, passing back
 * the request id, listener and a UserAccount unchanged. A JSON reply supplies its code from "C",
 * its text from the profileSuffix key and a payload value from "V". These are read for every code,
 * not only selected ones. Failures and reading errors use fixed codes with no payload.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model.AccountCallback;
import app.model.UserAccount;

public final class VoucherReplyHandler extends JsonHttpResponseHandler {

    public final RideApiClient owner;
    public final int requestId;
    public final AccountCallback.AccountScreen listener;
    /**
     * Only passed back to notifyPayload; this handler never modifies it.
     */
    public final UserAccount trip;

    public VoucherReplyHandler(int requestId, RideApiClient rideApiClient, UserAccount userAccount, AccountCallback.AccountScreen accountScreen) {
        this.owner = rideApiClient;
        this.requestId = requestId;
        this.listener = accountScreen;
        this.trip = userAccount;
    }

    /**
     * Text-body failure: code 97 and the throwable's message.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        RideApiClient.notifyPayload(this.owner, this.requestId, this.listener, this.trip, RideApiClient.buildResult(this.owner, 97, null, 2, 2, throwable.getMessage()));
    }

    /**
     * JSON-body failure: code 99; the error body is ignored.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        RideApiClient.notifyPayload(this.owner, this.requestId, this.listener, this.trip, RideApiClient.buildResult(this.owner, 99, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        UserAccount userAccount = this.trip;
        AccountCallback.AccountScreen listener = this.listener;
        int requestId = this.requestId;
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("C");
            // Code and message are read first, so a missing "C" or message key reports code 80
            // before "V" is looked at.
            String message = response.getString(RideApiClient.profileSuffix(this.owner));
            // The "V" string becomes the result payload whatever the code. A reply lacking "V"
            // throws here and is reported as code 80 with no payload.
            RideApiClient.notifyPayload(this.owner, requestId, listener, userAccount, RideApiClient.buildResult(this.owner, code, response.getString("V"), 1, 1, message));
        } catch (Exception e) {
            RideApiClient.notifyPayload(this.owner, requestId, listener, userAccount, RideApiClient.buildResult(this.owner, 80, null, 2, 1, e.getMessage()));
        }
    }
}
