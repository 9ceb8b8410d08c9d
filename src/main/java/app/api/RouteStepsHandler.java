/*
 * Turns a Google Directions reply into formatted totals plus the decoded polyline points of every
 * route, then reports them through notifyRoutes. Duration, distance and traffic time are each read
 * from the first route's legs in their own try block, so one missing field blanks only its own
 * string. The steps of every route are decoded from the encoded polyline format into lat/lng
 * string maps, one list per route in reply order. An index of -2 also sends raw distance and
 * traffic figures through notifyResult before the routes.
 */
package app.api;

import app.model.MapCallback;

import app.net.AppUtils;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON callback handler for a {@link DirectionsClient} route request.
 */
public final class RouteStepsHandler extends JsonHttpResponseHandler {

    public final DirectionsClient client;
    public final int index;

    public RouteStepsHandler(DirectionsClient client, int index) {
        this.client = client;
        this.index = index;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // These counters start at -1; a string whose value was never read stays empty.
        long secondsCost = -1;
        long secondsTraffic = -1;
        long distCost = -1;
        String secondsCostStr = "";
        String secondsTrafficStr = "";
        String distCostStr = "";

        ArrayList<ArrayList<HashMap<String, String>>> routes = new ArrayList<>();
        ArrayList<HashMap<String, String>> path;

        // get duration (value of the last leg) and format into text
        try {
            for (int i = 0; i < response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").length(); i++) {
                secondsCost = response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(i).getJSONObject("duration").getLong("value");
            }
            secondsCostStr = AppUtils.formatDuration(secondsCost);
        } catch (Exception ignored) {
        }

        // get distance and format into text
        try {
            for (int i = 0; i < response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").length(); i++) {
                distCost += response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(i).getJSONObject("distance").getLong("value");
            }
            distCostStr = AppUtils.formatDistance(distCost);
        } catch (Exception ignored) {
        }

        // get traffic duration in whole minutes, rounded up, and format into text
        try {
            for (int i = 0; i < response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").length(); i++) {
                // Integer division per leg, so each leg is converted to minutes separately, e.g.
                // legs of 59 s and 125 s add 1 and 3.
                secondsTraffic += (response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(i).getJSONObject("duration_in_traffic").getLong("value") + 60) / 60;
            }
            // The counter holds minutes, so it is turned back into seconds for formatDuration.
            secondsTrafficStr = AppUtils.formatDuration(secondsTraffic * 60);
        } catch (Exception ignored) {
        }

        // drive route
        try {
            // Unlike the totals above, this covers every route, not just the first.
            JSONArray jRoutes = response.getJSONArray("routes");
            JSONArray jLegs;
            JSONArray jSteps;
            for (int i = 0; i < jRoutes.length(); i++) {
                jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                // All steps of all legs of one route go into a single flat path, in order.
                path = new ArrayList<>();
                for (int h = 0; h < jLegs.length(); h++) {
                    jSteps = ((JSONObject) jLegs.get(h)).getJSONArray("steps");
                    for (int j = 0; j < jSteps.length(); j++) {
                        // get polyline points, then decode them from encoded string
                        String polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(j)).get("polyline")).get("points");
                        ArrayList<LatLng> list = new ArrayList<>();
                        int pos = 0;
                        int len = polyline.length();
                        // Start from 0 for each step, because each encoded polyline begins with an
                        // absolute point and then carries deltas.
                        int lat = 0;
                        int lng = 0;
                        while (pos < len) {
                            // each coordinate is a zigzag-encoded delta in 5-bit chunks offset by 63
                            int chunk;
                            int shift = 0;
                            int result = 0;
                            do {
                                chunk = polyline.charAt(pos++) - 63;
                                result |= (chunk & 0x1f) << shift;
                                shift += 5;
                            } while (chunk >= 32);
                            // Zigzag decoding: a set low bit means negative, e.g. result 3 gives
                            // ~1 = -2 and result 4 gives 2.
                            lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;

                            shift = 0;
                            result = 0;
                            do {
                                chunk = polyline.charAt(pos++) - 63;
                                result |= (chunk & 0x1f) << shift;
                                shift += 5;
                            } while (chunk >= 32);
                            lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;

                            // Coordinates are held in units of 1e-5 degrees, e.g. 3850000 becomes
                            // 38.5.
                            list.add(new LatLng(lat / 100000.0, lng / 100000.0));
                        }
                        for (int k = 0; k < list.size(); k++) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString((list.get(k)).latitude));
                            hm.put("lng", Double.toString((list.get(k)).longitude));
                            path.add(hm);
                        }
                    }
                }
                // A route that throws partway is not added, and the catch also stops all later
                // routes; routes added before the failure are still reported.
                routes.add(path);
            }
        } catch (Exception ignored) {
        }

        // notify
        if (this.index == -2) {
            // The index serves as both op and the int argument, and the raw meters and the traffic
            // minutes go out as plain number strings rather than formatted text.
            DirectionsClient.notifyResult(this.client, MapCallback.StatusCode.SUCCESS, this.index, this.index, String.valueOf(distCost), String.valueOf(secondsTraffic), null);
        }
        // cleanCost receives the traffic total in minutes, while the three strings carry the
        // formatted texts.
        DirectionsClient.notifyRoutes(this.client, MapCallback.StatusCode.SUCCESS, this.index, distCostStr, secondsCostStr, secondsTrafficStr, secondsTraffic, routes);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);

        // On failure listeners get null strings, a count of 0 and null routes.
        DirectionsClient.notifyRoutes(this.client, MapCallback.StatusCode.FAILURE, this.index, null, null, null, 0, null);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);

        DirectionsClient.notifyRoutes(this.client, MapCallback.StatusCode.FAILURE, this.index, null, null, null, 0, null);
    }
}
