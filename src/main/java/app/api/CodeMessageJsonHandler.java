/*
 * Handles a JSON reply that carries only a code and a message, passing the outcome to
 * ApiClient2.notifyCountResult together with the request id, a caller string and a reference id.
 * The payload is always null. Success uses the server code with flags 1, 1; a text-body failure
 * uses 97 and a JSON-body failure 99, both with flags 2, 2; a parse error uses 80 with flags 2, 1.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class CodeMessageJsonHandler extends JsonHttpResponseHandler {

    public final ApiClient2 service;

    public final int requestId;

    /**
     * Caller-supplied string, passed through unchanged to notifyCountResult on every path; the
     * handler never reads it.
     */
    public final String callback;

    /**
     * Like callback, only forwarded and never read here.
     */
    public final int referenceId;

    public CodeMessageJsonHandler(ApiClient2 apiClient2, int requestId, String callback, int referenceId) {
        this.service = apiClient2;
        this.requestId = requestId;
        this.callback = callback;
        this.referenceId = referenceId;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyCountResult(
                service, requestId, callback, referenceId, ApiClient2.makeResponse(
                        service, 97, null,
                        2, 2,
                        throwable.getMessage()
                ));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.notifyCountResult(
                service, requestId, callback, referenceId, ApiClient2.makeResponse(
                        service, 99, null,
                        2, 2,
                        throwable.getMessage()
                ));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        int referenceId = this.referenceId;
        String callback = this.callback;
        int requestId = this.requestId;

        super.onSuccess(statusCode, headers, response);

        try{

            // Unlike the C-keyed handlers, this reply uses lowercase code and message keys; if
            // either is missing the catch reports 80 with the exception message.
            int code = response.getInt("code");
            String message = response.getString("message");

            ApiClient2.notifyCountResult(
                    service, requestId, callback, referenceId, ApiClient2.makeResponse(
                            service, code, null, 1,
                            1, message
                    ));

        }catch(Exception ex){

            ApiClient2.notifyCountResult(
                    service, requestId, callback, referenceId, ApiClient2.makeResponse(
                            service, 80,
                            null, 2, 1,
                            ex.getMessage()
                    ));

        }
    }

}
