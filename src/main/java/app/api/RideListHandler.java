/*
 * Parses a JSON array reply into Ride objects and passes them to ApiClient2.notifyListResult under
 * the stored request id, together with a comma-joined string of their ids. Only entries whose
 * errorNumber is "1" are kept. Each kept entry must hold every required field, because any JSON
 * error discards the whole batch and reports code 81 with a null list and a null string. Transport
 * failures report 97 or 98 instead.
 */
package app.api;

import app.model.Identity;
import app.model.Ride;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RideListHandler extends JsonHttpResponseHandler {
    public final ApiClient2 client;
    public final int requestId;

    public RideListHandler(ApiClient2 client, int requestId) {
        this.client = client;
        this.requestId = requestId;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        int requestId = this.requestId;
        super.onSuccess(statusCode, headers, response);
        int index;
        try {
            StringBuilder rides = new StringBuilder();
            ArrayList<Ride> ridesList = new ArrayList<Ride>();
            // Entries with any other errorNumber are skipped silently. An empty array yields an
            // empty list and an empty id string.
            for (index = 0; index < response.length(); index++) {
                JSONObject json = response.getJSONObject(index);
                if (json != null && json.getString("errorNumber").equals("1")) {
                    Ride ride = new Ride();
                    // Default status, kept when the entry has no flgStatus field.
                    ride.status = "-1";
                    ride.id = json.getString("corridaId");
                    ride.address = json.getString("address");
                    ride.addressNumber = json.getString("addressNumber");
                    ride.neighborhood = json.getString("neighborhood");
                    ride.city = json.getString("city");
                    ride.reference = json.getString("reference");
                    ride.solicityDate = json.getString("solicityDate");
                    ride.previsionDate = json.getString("previsionDate");
                    ride.error = json.getString("erro");
                    ride.errorNumber = json.getString("errorNumber");
                    ride.prog = json.getString("prog");
                    ride.rating = json.getInt("rating");
                    ride.paymentType = json.getString("formapgto");
                    ride.averageRating = json.getString("avaliacaoMedia");
                    ride.destiny = new Identity(json.getString("destiny"));
                    if (json.has("flgStatus")) {
                        ride.status = json.getString("flgStatus");
                    }
                    // Only the presence of lat is checked. lng is then required, and if it is
                    // absent the read throws and the whole list is lost.
                    if (json.has("lat")) {
                        ride.latitude = json.getString("lat");
                        ride.longitude = json.getString("lng");
                    }
                    // Each id gets a leading comma, so ids 12 and 15 give ",12,15", with a comma
                    // before the first id.
                    rides.append("," + ride.id);
                    ridesList.add(ride);
                }
            }
            // Success always reports code 1 with message "OK", whatever each entry's own erro
            // field holds.
            ApiClient2.notifyListResult(client, requestId, ridesList, rides.toString(), ApiClient2.makeResponse(client, 1, null, 1, 1, "OK"));
        } catch (Exception ex) {
            ApiClient2.notifyListResult(client, requestId, null, null, ApiClient2.makeResponse(client, 81, null, 2, 1, ex.getMessage()));
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.notifyListResult(client, requestId, null, null, ApiClient2.makeResponse(client, 97, null, 2, 2, throwable.getMessage()));
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // 98 is this array handler's JSON failure code, where the object handlers use 99.
        ApiClient2.notifyListResult(client, requestId, null, null, ApiClient2.makeResponse(client, 98, null, 2, 2, throwable.getMessage()));
    }
}
