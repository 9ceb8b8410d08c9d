/*
 * Parses a reply that lists required fields into ItemLabel objects and reports them through
 * ApiClient2.notifyTripListExtended, along with the request id, code and version given at
 * construction. The server's numeric status becomes the response state, and its "W" string becomes
 * the payload. Any parsing exception reports 80. The string-body failure callback reports 97 and
 * the JSON-body one reports 99, each with a null field list.
 */
package app.api;

import app.model.ItemLabel;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the response carrying the required fields.
 *
 */
public final class RequiredFieldsHandler extends JsonHttpResponseHandler {

    public final ApiClient2 service;
    public final int requestId;
    public final String code;
    public final String version;
    public final String message;

    public RequiredFieldsHandler(ApiClient2 service, final int requestId, final String code, final String version, final String message) {
        this.service = service;
        this.requestId = requestId;
        this.code = code;
        this.version = version;
        this.message = message;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        super.onSuccess(statusCode, headers, json);
        try {
            ArrayList<ItemLabel> fields = new ArrayList<>();
            // "C" is read as text and parsed, so "1" gives 1, while a non-numeric value throws
            // NumberFormatException and reports status 80.
            int intStatus = Integer.parseInt(json.getString("C"));
            String statusMessage = json.getString("F");
            // The key is required, because getJSONArray throws when it is missing, which also
            // sends the reply to status 80.
            JSONArray list = json.getJSONArray("CamposObrigatorios");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    // Each element needs an int "Id" and string "Nome" and "Valor"; the server's
                    // order is kept.
                    fields.add(new ItemLabel(obj.getInt("Id"), obj.getString("Nome"), obj.getString("Valor")));
                }
            }
            // The status is sent twice, as text in the third argument and as the response state.
            // "W" is also required, so a reply without it reports 80 and its fields are discarded.
            ApiClient2.notifyTripListExtended(service, requestId, String.valueOf(intStatus), code, version, statusMessage, fields, ApiClient2.makeResponse(service, intStatus, json.getString("W"), 1, 1, "OK"));
        } catch (Exception ex) {
            // Error paths pass the message given at construction in the slot where success passes
            // the status text, and null for both the status message and the field list.
            ApiClient2.notifyTripListExtended(service, requestId, message, code, version, null, null, ApiClient2.makeResponse(service, 80, null, 2, 1, ex.getMessage()));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        super.onFailure(statusCode, headers, responseString, error);
        ApiClient2.notifyTripListExtended(service, requestId, message, code, version, null, null, ApiClient2.makeResponse(service, 97, null, 2, 1, error.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject result) {
        super.onFailure(statusCode, headers, error, result);
        ApiClient2.notifyTripListExtended(service, requestId, message, code, version, null, null, ApiClient2.makeResponse(service, 99, null, 2, 1, error.getMessage()));
    }
}
