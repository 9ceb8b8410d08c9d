/*
 * Receives directions-client replies for LocationController and sends them to its listeners
 * according to the provider. A GOOGLE reply goes to notifyListeners as raw text, and a GOOGLE_NEW
 * reply becomes a Place2 for notifyRoute. An OVER_QUERY_LIMIT status, or any other provider, falls
 * back to reportLocation. A missing or unparseable GOOGLE_NEW reply is retried through
 * geocodeRetry, using the controller's shared retryCount. onResult and onRoutes forward to every
 * MapCallback.
 */
package app.login;

import app.api.DirectionsClient.DirectionsListener;
import app.api.DirectionsClient.DirectionsListener.RouteProvider;
import app.model.Identity;
import app.model.MapCallback;
import app.model.MapCallback.StatusCode;
import app.model.Place2;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class RouteCallback implements DirectionsListener {
    public final LocationController controller;

    @Override
    public final void onLocation(StatusCode status, int i, LatLng coordinates, String address, RouteProvider provider) {
        try {
            // While the controller is busy, the reply is dropped without touching retryCount.
            if (controller.busy) {
                return;
            }
            if (address != null) {
                JSONObject object = new JSONObject(address);
                if (provider == RouteProvider.GOOGLE &&
                        (!object.getString("status").toUpperCase().equals("OVER_QUERY_LIMIT"))) {
                    LocationController.notifyListeners(controller, status, coordinates, address);
                } else {
                    if (provider == RouteProvider.GOOGLE_NEW &&
                            (!object.getString("status").toUpperCase().equals("OVER_QUERY_LIMIT"))) {
                        Place2 place;
                        place = new Place2(object);
                        place.location = coordinates;
                        LocationController.notifyRoute(controller, status, i, coordinates, place);
                    } else {
                        // Fallback path: the coordinates are turned into strings and sent to
                        // reportLocation. Its answer reaches listeners through GeocodeCallback.
                        String lat = Double.valueOf(coordinates.latitude).toString();
                        String lon = Double.valueOf(coordinates.longitude).toString();
                        controller.reportLocation(coordinates, lat, lon);
                    }
                }
                // Any non-null reply resets the retry count, whichever branch handled it.
                controller.retryCount = 0;
            } else {
                // no response: retry up to three times before giving up
                controller.retryCount = controller.retryCount + 1;
                if (provider == RouteProvider.GOOGLE_NEW) {
                    // Starting from 0, the first three failures (counts 1 to 3) each trigger a
                    // retry. The fourth failure makes the count 4, which resets it to 0 and
                    // reports a null place.
                    if (controller.retryCount <= 3) {
                        controller.geocodeRetry(i, coordinates);
                    } else {
                        controller.retryCount = 0;
                        LocationController.notifyRoute(controller, status, i, coordinates, null);
                    }
                } else {
                    LocationController.notifyListeners(controller, status, coordinates, null);
                }
            }
        } catch (Exception ex) {
            // A parse failure counts as a retry, the same as an empty reply.
            if (provider == RouteProvider.GOOGLE_NEW) {
                controller.retryCount = controller.retryCount + 1;
                if (controller.retryCount <= 3) {
                    controller.geocodeRetry(i, coordinates);
                } else {
                    controller.retryCount = 0;
                    LocationController.notifyRoute(controller, status, i, coordinates, null);
                }
            } else {
                LocationController.notifyListeners(controller, status, coordinates, null);
            }
        }
    }

    @Override
    public final void onResult(StatusCode status, int requestId, int resultCode, String text, String detail, Identity identity) {
        // Forwards resultCode, text, detail and identity to each MapCallback's onSearchResult.
        Iterator iterator = controller.listeners.iterator();
        while (iterator.hasNext()) {
            MapCallback listener = (MapCallback) iterator.next();
            listener.onSearchResult(resultCode, text, detail, identity);
        }

    }

    @Override
    public final void onRoutes(StatusCode status, int requestId, String origin, String destination, String waypoints, long time, ArrayList places) {
        Iterator iterator = controller.listeners.iterator();
        while (iterator.hasNext()) {
            MapCallback listener = (MapCallback) iterator.next();
            // Forwards the places list unchanged to each MapCallback's onPlaceList.
            listener.onPlaceList(places);
        }

    }

    public RouteCallback(LocationController controller) {
        super();
        this.controller = controller;
    }
}
