/*
 * Handles the raw reply of a device-token request and reports through RideApiClient.notifyPayload
 * with request id 0, screen type TOKEN_DEVICE and a null tag. A body reading true hands the token
 * back as the payload. Any other body is reported with code 0, and a transport failure with code
 * 97.
 */
package app.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model.AccountCallback.AccountScreen;
import app.model.CachedItem;

public final class TokenResponseHandler extends AsyncHttpResponseHandler {
    public final AccountScreen requestType;
    public final RideApiClient client;
    public final int requestId;
    public final String token;

    public TokenResponseHandler(RideApiClient client, String token) {
        this.token = token;
        this.client = client;
        this.requestId = 0;
        this.requestType = AccountScreen.TOKEN_DEVICE;
    }

    @Override
    public void onFailure(int status, Header[] headers, byte[] errorResponse, Throwable error) {
        CachedItem item = RideApiClient.buildResult(TokenResponseHandler.this.client, 97, null, 2, 2, error.getMessage());
        RideApiClient.notifyPayload(TokenResponseHandler.this.client, requestId, requestType, null, item);
    }

    @Override
    public void onSuccess(int status, Header[] headers, byte[] response) {
        AccountScreen requestType1 = requestType;
        int requestId1 = requestId;

        try {
            // The body bytes are decoded with the platform default charset and all double quotes
            // are removed, so both true and "true" match. A null body throws here and is reported
            // as code 80.
            String result = new String(response).replace("\"", "");
            CachedItem item;
            if (result.equals("true")) {
                item = RideApiClient.buildResult(TokenResponseHandler.this.client, 1, token, 1, 1, "OK");
            } else {
                // Any other body, such as false or an empty string, yields code 0 with type 2,
                // status 1 and no payload.
                item = RideApiClient.buildResult(TokenResponseHandler.this.client, 0, null, 2, 1, "Falha");
            }

            RideApiClient.notifyPayload(TokenResponseHandler.this.client, requestId1, requestType1, null, item);
        } catch (Exception ex) {
            CachedItem item = RideApiClient.buildResult(TokenResponseHandler.this.client, 80, null, 2, 1, ex.getMessage());
            RideApiClient.notifyPayload(TokenResponseHandler.this.client, requestId1, requestType1, null, item);
        }
    }
}
