/*
 * Handles a RideApiClient reply tied to a UserAccount and reports it through
 * RideApiClient.notifyPayload, with that account as the payload object. A JSON reply gives a code
 * from "C" and text under the owner's profileSuffix key. When the code is 3, the identifier in "V"
 * is written into the account before the report. Failures and parse errors are reported with fixed
 * codes, and the account then keeps its previous guid.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model.AccountCallback;
import app.model.UserAccount;

public final class ReplyWithBodyHandler extends JsonHttpResponseHandler {

    public final RideApiClient owner;
    /**
     * Mutable account shared with the caller: on code 3 its guid is overwritten, and the same
     * object is passed to notifyPayload in every outcome.
     */
    public final UserAccount trip;
    public final int requestId;
    public final AccountCallback.AccountScreen listener;

    public ReplyWithBodyHandler(int requestId, RideApiClient rideApiClient, UserAccount userAccount, AccountCallback.AccountScreen accountScreen) {
        this.owner = rideApiClient;
        this.trip = userAccount;
        this.requestId = requestId;
        this.listener = accountScreen;
    }

    /**
     * Text-body failure: code 97, account left unchanged.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        RideApiClient.notifyPayload(this.owner, this.requestId, this.listener, this.trip, RideApiClient.buildResult(this.owner, 97, null, 2, 2, throwable.getMessage()));
    }

    /**
     * JSON-body failure: code 99, account left unchanged.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        RideApiClient.notifyPayload(this.owner, this.requestId, this.listener, this.trip, RideApiClient.buildResult(this.owner, 99, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        AccountCallback.AccountScreen listener = this.listener;
        int requestId = this.requestId;
        UserAccount userAccount = this.trip;
        super.onSuccess(statusCode, headers, response);
        try {
            int code = response.getInt("C");
            // The message is read before the code check, so a missing message key aborts with code
            // 80 before guid can change.
            String message = response.getString(RideApiClient.profileSuffix(this.owner));
            // Code 3 carries an identifier that is stored on the account
            if (code == 3) {
                // If "V" is missing, getString throws and the catch reports code 80, leaving guid
                // as it was; any code other than 3 never reads "V".
                userAccount.guid = response.getString("V");
            }
            RideApiClient.notifyPayload(this.owner, requestId, listener, userAccount, RideApiClient.buildResult(this.owner, code, null, 1, 1, message));
        } catch (Exception e) {
            RideApiClient.notifyPayload(this.owner, requestId, listener, userAccount, RideApiClient.buildResult(this.owner, 80, null, 2, 1, e.getMessage()));
        }
    }
}
