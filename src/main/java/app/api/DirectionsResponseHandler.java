/*
 * Parses a Google Directions JSON reply and reports the first route's totals through
 * DirectionsClient.notifyResult. It sums the distance and the traffic-aware duration over every
 * leg of the first route, and it takes the end address and coordinates of the first leg. Each
 * value is read in its own try block, so a missing field leaves only that value empty or null
 * while the others are still reported. An HTTP or body failure reports FAILURE with null values
 * instead.
 */
package app.api;

import app.model.Identity;
import app.model.MapCallback;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON callback handler for a {@link DirectionsClient} request that reports distance,
 * traffic duration and the end address of the first route.
 */
public final class DirectionsResponseHandler extends JsonHttpResponseHandler {

    public final DirectionsClient client;
    /**
     * Always 0, set by the constructor, and passed to listeners as op.
     */
    public final int index;
    /**
     * Passed to listeners as the int argument that follows op.
     */
    public final int requestCode;

    public DirectionsResponseHandler(DirectionsClient client, int requestCode) {
        this.client = client;
        this.index = 0;
        this.requestCode = requestCode;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // Empty strings and a null identity are what listeners receive for any value that could
        // not be read.
        String status = "";
        String distValueStr = "";
        String durationValueStr = "";
        Identity endAddressDetails = null;
        try {
            // A missing status leaves the string empty, which fails the OK check below and skips
            // all parsing.
            status = response.getString("status");
        } catch (Exception ignored) {
        }

        try {
            // Any status other than OK, in any letter case, leaves every value at its default.
            boolean ok = status.toUpperCase().equals("OK");
            if (ok) {
                // get distance
                try {
                    // Sums the leg distances in meters, e.g. legs of 1200 and 800 give "2000"; if
                    // any leg lacks a distance, the exception discards the partial sum and the
                    // string stays empty.
                    long distValue = 0;
                    for (int i = 0; i < response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").length(); i++) {
                        distValue += response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(i).getJSONObject("distance").getLong("value");
                    }
                    distValueStr = Long.toString(distValue);
                } catch (Exception ignored) {
                }

                // get duration_in_traffic
                try {
                    // Seconds summed over the legs; the Directions API includes
                    // duration_in_traffic only for requests that set a departure time, and
                    // otherwise this string stays empty.
                    long durationValue = 0;
                    for (int i = 0; i < response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").length(); i++) {
                        durationValue += response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(i).getJSONObject("duration_in_traffic").getLong("value");
                    }
                    durationValueStr = Long.toString(durationValue);
                } catch (Exception ignored) {
                }

                // get geocode identity
                try {
                    // Only the first leg's end is used, and its coordinates are stored as decimal
                    // strings produced by Double.toString.
                    String end_address = response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getString("end_address");
                    double end_lat = response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONObject("end_location").getDouble("lat");
                    double end_lng = response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONObject("end_location").getDouble("lng");
                    endAddressDetails = new Identity(end_address, Double.toString(end_lat), Double.toString(end_lng));
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }

        // Reported as SUCCESS even when status was not OK, so listeners must check for empty
        // strings and a null identity. The index goes to op, requestCode to the next int, distance
        // to the first string and traffic duration to the second.
        DirectionsClient.notifyResult(this.client, MapCallback.StatusCode.SUCCESS, this.index, this.requestCode, distValueStr, durationValueStr, endAddressDetails);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);

        // The failure overloads shown all report the same FAILURE with null values, whatever type
        // the error body has.
        DirectionsClient.notifyResult(this.client, MapCallback.StatusCode.FAILURE, this.index, this.requestCode, null, null, null);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        DirectionsClient.notifyResult(this.client, MapCallback.StatusCode.FAILURE, this.index, this.requestCode, null, null, null);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        DirectionsClient.notifyResult(this.client, MapCallback.StatusCode.FAILURE, this.index, this.requestCode, null, null, null);
    }
}
