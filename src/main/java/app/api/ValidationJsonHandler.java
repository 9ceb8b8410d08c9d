/*
 * Handles a JSON validation reply and reports it through RideApiClient.notifyListeners with the
 * request id, screen listener, account and a Facebook CallbackManager, all passed back unchanged.
 * A V value of "null" or "-1" becomes code -1 with the D text as message, and any other V becomes
 * code 0 with V as payload and "OK". The failure callbacks use 97 or 99 with flags 2, 2, and parse
 * errors use 80 with flags 2, 1.
 */
package app.api;

import com.facebook.CallbackManager;

import app.model.AccountCallback;
import app.model.UserAccount;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class ValidationJsonHandler extends JsonHttpResponseHandler {

    public final RideApiClient service;

    public final int requestId;

    public final AccountCallback.AccountScreen listener;

    public final UserAccount customer;

    /**
     * Facebook CallbackManager carried through to notifyListeners; this handler never calls it.
     */
    public final CallbackManager attempt;

    public ValidationJsonHandler(RideApiClient apiClient, int requestId, AccountCallback.AccountScreen listener,
                          UserAccount customer, CallbackManager attempt) {
        this.service = apiClient;
        this.requestId = requestId;
        this.listener = listener;
        this.customer = customer;
        this.attempt = attempt;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        RideApiClient.notifyListeners(service, requestId, listener, customer, attempt,
                RideApiClient.buildResult(service, 97, null,
                        2, 2,
                        throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        RideApiClient.notifyListeners(service, requestId, listener, customer, attempt,
                RideApiClient.buildResult(service, 99, null,
                        2, 2,
                        throwable.getMessage()));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try{
            // Both checks compare text, so any V that reads as the string "-1" matches; D is read
            // only on this branch, and if it is missing the catch reports 80.
            if (response.getString("V").equals("null") || response.getString("V").equals("-1")) {
                RideApiClient.notifyListeners(service, requestId, listener, customer,
                        attempt, RideApiClient.buildResult(service, -1, null, 2,
                                1, response.getString("D")));
            } else {
                // No C code is read; success is always reported as code 0 with flags 1, 1.
                String result = response.getString("V");
                RideApiClient.notifyListeners(service, requestId, listener, customer,
                        attempt, RideApiClient.buildResult(service, 0, result, 1,
                                1, "OK"));
            }
        }catch(Exception ex){
            RideApiClient.notifyListeners(service, requestId, listener, customer,
                    attempt, RideApiClient.buildResult(service, 80,
                            null, 2, 1,
                            ex.getMessage()));
        }
    }

}
