/*
 * Parses a JSON array of taxi positions into TripParcel markers and reports them through
 * ApiClient2.notifyPairResult. The type passed is always 1, and the code and branch come from the
 * constructor. Each element yields a label, a LatLng and a marker drawable chosen by its status.
 * Parsing exceptions report 80, a string-body failure reports 97 and an array-body failure reports
 * 98.
 */
package app.api;

import app.model.TripParcel;

import br.com.telletec.taxion.gp.R;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gets the taxi locations.
 *
 */
public final class TaxiMarkersHandler extends JsonHttpResponseHandler {

    public final ApiClient2 service;
	public final int type;
    public final String code;
    public final String branch;

    public TaxiMarkersHandler(ApiClient2 service, final String code, final String branch) {
        this.service = service;
		// Every instance uses 1, which is passed as the first value to notifyPairResult.
		this.type = 1;
        this.code = code;
        this.branch = branch;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        try {
            ArrayList<TripParcel> items = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                JSONObject obj = response.getJSONObject(i);
                TripParcel item = new TripParcel();
                item.label = obj.getString("CodTit");
                // Coordinates arrive as text and may use a comma as the decimal separator, so
                // commas become dots before parsing; "-23,5" gives -23.5. An unparseable value
                // throws NumberFormatException and reports status 80.
                item.location = new LatLng(Double.parseDouble(obj.getString("Lat").replaceAll(",", ".")), Double.parseDouble(obj.getString("Lng").replaceAll(",", ".")));
                String status = obj.getString("Status");
                // Only "S" selects the busy marker; any other status, including an empty one, gets
                // the new-taxi marker. The drawable id is stored in size.
                if (status.equals("S")) {
                    item.size = R.drawable.marker_taxi_busy;
                }
                else {
                    item.size = R.drawable.marker_taxi_new;
                }
                items.add(item);
            }
            // Success passes a null message rather than "OK".
            ApiClient2.notifyPairResult(service, type, code, branch, ApiClient2.makeResponse(service, 1, items, 1, 1, null));
        } catch (Exception ex) {
            ApiClient2.notifyPairResult(service, type, code, branch, ApiClient2.makeResponse(service, 80, null, 2, 1, ex.getMessage()));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        super.onFailure(statusCode, headers, content, error);
        ApiClient2.notifyPairResult(service, type, code, branch, ApiClient2.makeResponse(service, 97, null, 2, 2, error.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray response) {
        super.onFailure(statusCode, headers, error, response);
        ApiClient2.notifyPairResult(service, type, code, branch, ApiClient2.makeResponse(service, 98, null, 2, 2, error.getMessage()));
    }
}
