/*
 * Parses a JSON reply that lists named places for a request tied to a latitude and longitude. The
 * result goes to ApiClient2.notifyCoordinatesResult with those coordinates and the request id. On
 * success the CachedItem payload is an ArrayList of ListItem. Otherwise the payload is null and
 * the code is 97 for a text-body failure, 99 for a JSON-body failure, or 80 when parsing throws.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.CachedItem;
import app.model.ListItem;

public final class PlacesResponseHandler extends JsonHttpResponseHandler {
    public final int requestId;
    public final double lat;
    public final double lng;
    public final ApiClient2 client;

    public PlacesResponseHandler(ApiClient2 owner, int id, double lat, double lng) {
        this.client = owner;
        this.requestId = id;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public void onFailure(int status, Header[] headers, String response, Throwable error) {
        super.onFailure(status, headers, response, error);
        // Text-body failure: code 97, type and status 2; the JSON-body variant below uses 99.
        CachedItem item = ApiClient2.makeResponse(PlacesResponseHandler.this.client, 97, null, 2, 2, error.getMessage());
        ApiClient2.notifyCoordinatesResult(PlacesResponseHandler.this.client, requestId, lat, lng, item);
    }

    @Override
    public void onFailure(int status, Header[] headers, Throwable error, JSONObject response) {
        super.onFailure(status, headers, error, response);
        CachedItem item = ApiClient2.makeResponse(PlacesResponseHandler.this.client, 99, null, 2, 2, error.getMessage());
        ApiClient2.notifyCoordinatesResult(PlacesResponseHandler.this.client, requestId, lat, lng, item);
    }

    @Override
    public void onSuccess(int status, Header[] headers, JSONObject response) {
        super.onSuccess(status, headers, response);
        try {
            ArrayList<ListItem> rideList = new ArrayList<>();
            int code = response.getInt("code");
            String message = response.getString("message");
            // Each entry of the result array must hold an int Id and the strings Nome and Numero.
            // If any entry lacks one, the whole parse throws and listeners get code 80 with no
            // partial list. Example: two valid entries give a two-item list with the server's code
            // and message, and an empty array gives an empty list.
            JSONArray resultsJSON = response.getJSONArray("result");
            if (resultsJSON != null) {
                for(int j = 0; j < resultsJSON.length(); ++j) {
                    JSONObject jsonObject = resultsJSON.getJSONObject(j);
                    int id = jsonObject.getInt("Id");
                    String title = jsonObject.getString("Nome");
                    String subTitle = jsonObject.getString("Numero");
                    // Id becomes the item id, Nome its title and Numero its subtitle, kept in
                    // reply order.
                    ListItem ride = new ListItem(id, title, subTitle);
                    rideList.add(ride);
                }
            }

            CachedItem item = ApiClient2.makeResponse(PlacesResponseHandler.this.client, code, rideList, 1, 1, message);
            ApiClient2.notifyCoordinatesResult(PlacesResponseHandler.this.client, requestId, lat, lng, item);
        } catch (Exception ex) {
            CachedItem item = ApiClient2.makeResponse(PlacesResponseHandler.this.client, 80, null, 2, 1, ex.getMessage());
            ApiClient2.notifyCoordinatesResult(PlacesResponseHandler.this.client, requestId, lat, lng, item);
        }
    }
}
