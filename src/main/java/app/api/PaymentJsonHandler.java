/*
 * Handles a JSON reply that carries only a code and a message, reporting it through
 * RideApiClient.notifyPayload with the request id, the screen listener and the account the request
 * was made for. The payload is always null. Unlike the other handlers here, both failure callbacks
 * (97 for a text body, 99 for a JSON body) use flags 2, 1, the same pair as a parse error, which
 * reports 80.
 */
package app.api;

import app.model.AccountCallback;
import app.model.UserAccount;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class PaymentJsonHandler extends JsonHttpResponseHandler {

    public final RideApiClient service;

    public final int requestId;

    public final AccountCallback.AccountScreen listener;

    public final UserAccount customer;

    /**
     * The request id comes first here, before the client, unlike the other handlers' constructors.
     */
    public PaymentJsonHandler(int requestId, RideApiClient apiClient, UserAccount customer,
                               AccountCallback.AccountScreen listener) {
        this.service = apiClient;
        this.requestId = requestId;
        this.listener = listener;
        this.customer = customer;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        RideApiClient.notifyPayload(service, requestId, listener, customer,
                RideApiClient.buildResult(service, 97, null,
                        2, 1,
                        throwable.getMessage()
                ));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        RideApiClient.notifyPayload(service, requestId, listener, customer,
                RideApiClient.buildResult(service, 99, null,
                        2, 1,
                        throwable.getMessage()
                ));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        UserAccount customer = this.customer;
        AccountCallback.AccountScreen listener = this.listener;
        int requestId = this.requestId;

        super.onSuccess(statusCode, headers, response);
        try{
            int code = response.getInt("C");
            // The message key is taken from RideApiClient.profileSuffix; any server code,
            // including a nonzero one, goes out with flags 1, 1.
            String details = response.getString(RideApiClient.profileSuffix(service));
            RideApiClient.notifyPayload(service, requestId, listener,
                    customer, RideApiClient.buildResult(service, code, null, 1,
                            1, details));
        }catch(Exception ex){
            RideApiClient.notifyPayload(service, requestId, listener, customer,
                    RideApiClient.buildResult(service, 80, null,
                            2, 1,
                            ex.getMessage()));
        }
    }

}
