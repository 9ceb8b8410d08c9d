/*
 * Turns a reply listing a company's cost centers into FormData entries and passes them to
 * ApiClient2.notifyFieldResult, together with the request id, template and company id given at
 * construction. Every path ends in that one call. A parsed list reports status 1 with "OK", and an
 * exception thrown while parsing reports 80. The string-body failure callback reports 97 and the
 * JSON-body one reports 99, each with the exception message.
 */
package app.api;

import app.model.FormData;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the list of cost centers of a company.
 *
 */
public final class CompanyCostCenterHandler extends JsonHttpResponseHandler {

    public final ApiClient2 service;
    /**
     * Template whose name and email are copied into every built entry; it is also handed back
     * unchanged with each result.
     */
    public final FormData costCenter;
    public final int requestId;
    public final String companyId;

    public CompanyCostCenterHandler(ApiClient2 service, final FormData costCenter, final int requestId, final String companyId) {
        this.service = service;
        this.costCenter = costCenter;
        this.requestId = requestId;
        this.companyId = companyId;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        super.onSuccess(statusCode, headers, json);
        try {
            ArrayList<FormData> items = new ArrayList<>();
            // getJSONArray throws when the key is missing or not an array, so such a reply ends in
            // the catch with status 80 rather than an empty list.
            JSONArray list = json.getJSONArray("getListCompanyCCResult");
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                FormData item = new FormData();
                // Name and email are copied from the template; only the notes field changes per
                // entry.
                item.name = costCenter.name;
                item.email = costCenter.email;
                // The cost center name is trimmed and stored in the notes field.
                item.notes = obj.getString("NameCC").trim();
                items.add(item);
            }
            // An empty array still reports status 1, with an empty list.
            ApiClient2.notifyFieldResult(service, requestId, costCenter, companyId, ApiClient2.makeResponse(service, 1, items, 1, 1, "OK"));
        } catch (Exception e) {
            // A missing "NameCC" in any element also lands here, so entries built before it are
            // dropped and null is reported instead of a partial list.
            ApiClient2.notifyFieldResult(service, requestId, costCenter, companyId, ApiClient2.makeResponse(service, 80, null, 2, 1, e.getMessage()));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        super.onFailure(statusCode, headers, responseString, error);
        // The response text is not forwarded; only the throwable's message, which may be null,
        // reaches the listener.
        ApiClient2.notifyFieldResult(service, requestId, costCenter, companyId, ApiClient2.makeResponse(service, 97, null, 2, 1, error.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject result) {
        super.onFailure(statusCode, headers, error, result);
        ApiClient2.notifyFieldResult(service, requestId, costCenter, companyId, ApiClient2.makeResponse(service, 99, null, 2, 1, error.getMessage()));
    }
}
