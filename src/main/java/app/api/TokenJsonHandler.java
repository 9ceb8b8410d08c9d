/*
 * Handles a JSON reply carrying a code and a message for an ApiClient2 request and reports it
 * through ApiClient2.notifyQuadStringResult, passing back the four strings the request was built
 * with. The payload is always null. Success uses the server code with flags 1, 1, the failure
 * callbacks use 97 or 99 with flags 2, 2, and a parse error uses 80 with flags 2, 1.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class TokenJsonHandler extends JsonHttpResponseHandler {

    public final ApiClient2 service;

    public final int requestId;

    public final String code;

    public final String detail;

    public final String extra;

    public final String token;

    /**
     * The parameters take token before extra, and every notify call passes code, detail, token,
     * extra in that order.
     */
    public TokenJsonHandler(ApiClient2 apiClient2, int requestId, String code, String detail,
                     String token, String extra) {
        this.service = apiClient2;
        this.requestId = requestId;
        this.code = code;
        this.detail = detail;
        this.token = token;
        this.extra = extra;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyQuadStringResult(service, requestId, code, detail, token, extra,
                ApiClient2.makeResponse(
                        service, 97, null,
                        2, 2,
                        throwable.getMessage()
                ));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.notifyQuadStringResult(service, requestId, code, detail, token, extra,
                ApiClient2.makeResponse(
                        service, 99, null,
                        2, 2,
                        throwable.getMessage()
                ));
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try{
            int code = response.getInt("C");
            String details = response.getString(ApiClient2.connectionTag(service));
            // The local code declared above shadows the field, so this.code is needed to forward
            // the original string; in the catch the local is out of scope and code means the field
            // again.
            ApiClient2.notifyQuadStringResult(service, requestId, this.code, this.detail, token,
                    extra, ApiClient2.makeResponse(
                            service, code, null, 1,
                            1, details
                        ));
        }catch(Exception ex){
            ApiClient2.notifyQuadStringResult(service, requestId, code, detail, token, extra,
                    ApiClient2.makeResponse(
                    service, 80, null,
                    2, 1,
                    ex.getMessage()
            ));
        }
    }

}
