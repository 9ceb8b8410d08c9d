/*
 * Reads a JSON array reply into a list of FormData entries and reports it through
 * ApiClient2.notifyTripList, echoing the caller's origin, destination and reference. Entries are
 * scanned in order until one has "C" equal to "0". That entry ends the scan and sends a message
 * picked by language as the result payload. If no entry does, the list is reported with a null
 * payload; parse errors send code 80 with a null list, and transport failures send 97 or 98.
 */
package app.api;

import app.model.AppConfig;
import app.model.FormData;
import br.com.telletec.taxion.ui.App;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StopListHandler extends JsonHttpResponseHandler {
    public final ApiClient2 client;
    public final String destination;
    public final String origin;
    public final String reference;
    public final int requestId;

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        try {
            ArrayList<FormData> contacts = new ArrayList<FormData>();
            for (int index = 0; index < response.length(); index++) {
                JSONObject json = response.getJSONObject(index);
                // Entries before the first "C" of "0" become FormData, with "F" as email and "C"
                // as name. Entries after it are never read.
                if (!json.getString("C").equals("0")) {
                    FormData contact = new FormData();
                    contact.email = json.getString("F");
                    contact.name = json.getString("C");
                    contacts.add(contact);
                } else {
                    // The message entry is picked by the configured language
                    AppConfig config = App.appState.vehicle;
                    AppConfig.Language language;
                    JSONObject messageJson;
                    if (config != null && (language = config.language) != null) {
                        int ordinal = language.ordinal();
                        // The message object is picked by position, not from the entry that ended
                        // the scan. Ordinal 1 reads element 1, ordinal 2 reads element 2, and any
                        // other ordinal reads element 0. With ordinal 2 and a two-element array,
                        // getJSONObject throws, so code 80 is reported instead.
                        messageJson = ordinal != 1 ? ordinal != 2 ? response.getJSONObject(0) : response.getJSONObject(2)
                                : response.getJSONObject(1);
                    } else {
                        messageJson = response.getJSONObject(0);
                    }
                    String message = messageJson.getString("F");

                    ApiClient2.notifyTripList(client, requestId, origin, destination, reference, contacts, ApiClient2.makeResponse(client, 1, message, 1, 1, "OK"));
                    // Returning here stops the fallback notify below from firing a second time.
                    return;
                }
            }
            // Reached only when no entry had "C" equal to "0"; the list may be empty.
            ApiClient2.notifyTripList(client, requestId, origin, destination, reference, contacts, ApiClient2.makeResponse(client, 1, null, 1, 1, "OK"));
        } catch (Exception ex) {
            ApiClient2.notifyTripList(client, requestId, origin, destination, reference, null, ApiClient2.makeResponse(client, 80, null, 2, 1, ex.getMessage()));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyTripList(client, requestId, origin, destination, reference, null, ApiClient2.makeResponse(client, 97, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // 98 is the JSON array failure code, where the object handlers use 99.
        ApiClient2.notifyTripList(client, requestId, origin, destination, reference, null, ApiClient2.makeResponse(client, 98, null, 2, 2, throwable.getMessage()));
    }

    /**
     * Stores the request id and the three strings that every notifyTripList call echoes back.
     */
    public StopListHandler(ApiClient2 client, int requestId, String origin, String destination, String reference) {
        this.client = client;
        this.requestId = requestId;
        this.origin = origin;
        this.destination = destination;
        this.reference = reference;
    }
}
