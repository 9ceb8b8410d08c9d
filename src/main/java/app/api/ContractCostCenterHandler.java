/*
 * Turns a reply listing a company's contract cost centers into FormData entries and passes them to
 * ApiClient2.notifyFieldUpdate, together with the request id, template and contract id given at
 * construction. Each entry copies the template's name, notes and email and adds one contract cost
 * center name. A parsed list reports status 1, and a parsing exception reports 80. The string-body
 * failure callback reports 97 and the JSON-body one reports 99.
 */
package app.api;

import app.model.FormData;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the list of contract cost centers of a company.
 *
 */
public final class ContractCostCenterHandler extends JsonHttpResponseHandler {

    public final ApiClient2 service;
    public final FormData costCenter;
    public final int requestId;
    public final String contractId;

    public ContractCostCenterHandler(ApiClient2 service, final FormData costCenter, final int requestId, final String contractId) {
        this.service = service;
        this.costCenter = costCenter;
        this.requestId = requestId;
        this.contractId = contractId;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        super.onSuccess(statusCode, headers, json);
        try {
            ArrayList<FormData> items = new ArrayList<>();
            JSONArray list = json.getJSONArray("getListCompanyCCContractResult");
            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                FormData item = new FormData();
                item.name = costCenter.name;
                item.notes = costCenter.notes;
                item.email = costCenter.email;
                // The name is stored as received, without trimming, and goes into reference rather
                // than notes, so notes keeps the template's value.
                item.reference = obj.getString("NameCCContract");
                items.add(item);
            }
            // An empty array reports status 1 with an empty list.
            ApiClient2.notifyFieldUpdate(service, requestId, costCenter, contractId, ApiClient2.makeResponse(service, 1, items, 1, 1, "OK"));
        } catch (Exception e) {
            // Any element without "NameCCContract" ends here, so the whole list is dropped and
            // null is reported.
            ApiClient2.notifyFieldUpdate(service, requestId, costCenter, contractId, ApiClient2.makeResponse(service, 80, null, 2, 1, e.getMessage()));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        super.onFailure(statusCode, headers, responseString, error);
        // The failure callbacks send the same null list, differing from each other only in the
        // status code.
        ApiClient2.notifyFieldUpdate(service, requestId, costCenter, contractId, ApiClient2.makeResponse(service, 97, null, 2, 1, error.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject result) {
        super.onFailure(statusCode, headers, error, result);
        ApiClient2.notifyFieldUpdate(service, requestId, costCenter, contractId, ApiClient2.makeResponse(service, 99, null, 2, 1, error.getMessage()));
    }
}
