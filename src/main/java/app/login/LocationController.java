/*
 * Requests routes and addresses for the map and passes the answers on to registered listeners.
 * Requests go out through routeClient for directions and Google geocoding, through geocodeClient
 * for the server lookup, or as a map SDK reverse geocode request. Replies come back through the
 * RouteCallback and GeocodeCallback that the constructor registers, and those call the static
 * notify methods. listeners holds MapCallback objects for places, routes and search results.
 * addressListeners holds LocationCallback objects for parsed addresses. RouteCallback also reads
 * busy and updates retryCount.
 */
package app.login;

import app.api.DirectionsClient;
import app.api.DirectionsClient.DirectionsListener.RouteProvider;
import app.api.DirectionsResponseHandler;
import app.api.GeocodingClient;
import app.api.LocationResponseHandler;
import app.api.RouteStepsHandler;
import app.model.Address2;
import app.model.Identity;
import app.model.LocationCallback;
import app.model.MapCallback;
import app.model.MapCallback.StatusCode;
import app.model.MapSettings2;
import app.model.Place2;

import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.ReverseGeocodeRequest;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class LocationController implements Serializable {
    /**
     * Raw list; the notify methods cast each element to MapCallback. addListener keeps at most one
     * entry.
     */
    public final ArrayList listeners = new ArrayList();
    /**
     * Raw list; notifyAddress casts each element to LocationCallback.
     */
    public final ArrayList addressListeners = new ArrayList();
    /**
     * While true, RouteCallback.onLocation drops every directions reply it receives.
     */
    public boolean busy;
    public final DirectionsClient routeClient;
    public final GeocodingClient geocodeClient;
    /**
     * Counts failed GOOGLE_NEW geocode replies in a row. RouteCallback raises it and resets it.
     */
    public int retryCount;

    public LocationController() {
        new ArrayList<>();
        routeClient = new DirectionsClient();
        geocodeClient = new GeocodingClient();
        RouteCallback routeCallback = new RouteCallback(this);
        routeClient.listeners.add(routeCallback);
        GeocodeCallback geocodeCallback = new GeocodeCallback(this);
        geocodeClient.listeners.add(geocodeCallback);
    }


    /**
     * Calls onPlace with the point and text on every MapCallback in listeners.
     */
    public static void notifyListeners(LocationController controller, StatusCode status, LatLng lng, String text) {
        Iterator iterator = controller.listeners.iterator();
        while (iterator.hasNext()) {
            MapCallback listener = (MapCallback) iterator.next();
            listener.onPlace(lng, text);
        }
    }

    /**
     * Calls onStatus with the status, requestId and place on every MapCallback. The place is null
     * after RouteCallback gives up on retries.
     */
    public static void notifyRoute(LocationController controller, StatusCode status, int requestId, LatLng point, Place2 place) {
        Iterator iterator = controller.listeners.iterator();
        while (iterator.hasNext()) {
            MapCallback listener = (MapCallback) iterator.next();
            listener.onStatus(status, requestId, place);
        }
    }


    /**
     * The address is null when the reverse geocode completed without a location.
     */
    public static void notifyAddress(LocationController controller, LatLng point, Address2 address) {
        Iterator iterator = controller.addressListeners.iterator();
        while (iterator.hasNext()) {
            LocationCallback listener = (LocationCallback) iterator.next();
            listener.onLocation(point, address);
        }
    }

    /**
     * Requests a driving route that departs now, in metric units, using best-guess traffic. token
     * is passed to DirectionsResponseHandler so the reply can be matched to this request.
     */
    public void requestDirections(int token, String origin, String destination) {
        RequestParams params = new RequestParams();
        params.put("origin", origin);
        params.put("destination", destination);
        params.put("departure_time", "now");
        params.put("sensor", "false");
        params.put("mode", "driving");
        params.put("units", "metric");
        params.put("traffic_model", "best_guess");

        MapSettings2 mapSettings = App.appState.settings;
        // The "key" parameter is added only when both the settings and their sessionToken are
        // non-null.
        if (mapSettings != null) {
            String obj = mapSettings.sessionToken;
            if (obj != null) {
                params.put("key", obj);
            }
        }
        DirectionsClient dirApi = routeClient;
        dirApi.requestJson("directions", params, new DirectionsResponseHandler(dirApi, token));
    }

    public void requestWaypointDirections(String origin, int requestId, String destination, String waypoints) {
        RequestParams params = new RequestParams();
        params.put("origin", origin);
        params.put("destination", destination);
        if (waypoints != null) {
            // The prefix lets the route service reorder the stops. For example, "A|B" is sent as
            // "optimize:true|A|B". The parameter is left out when waypoints is null.
            params.put("waypoints", "optimize:true|" + waypoints);
        }

        params.put("departure_time", "now");
        params.put("sensor", "false");
        params.put("mode", "driving");
        params.put("units", "metric");
        params.put("traffic_model", "best_guess");

        MapSettings2 mapSettings = App.appState.settings;
        if (mapSettings != null) {
            String obj = mapSettings.sessionToken;
            if (obj != null) {
                params.put("key", obj);
            }
        }
        DirectionsClient dirApi = routeClient;
        dirApi.requestJson("directions", params, new RouteStepsHandler(dirApi, requestId));
    }

    public void geocodeLocation(final LatLng point, String latlng) {
        // When neither canUseHere nor canUseTimer is true, the lookup goes to Google geocode. Its
        // reply reaches RouteCallback with provider GOOGLE and request id -1, and from there goes
        // to notifyListeners.
        if (!App.appState.settings.canUseHere() && !App.appState.settings.canUseTimer()) {
            RequestParams params = new RequestParams();
            params.put("latlng", latlng);
            params.put("sensor", "true");
            params.put("region", "br");
            params.put("language", "pt");
            MapSettings2 settings = App.appState.settings;
            String key = settings != null ? settings.sessionToken : null;
            params.put("key", key);
            RouteProvider geocodeResponseType = RouteProvider.GOOGLE;
            DirectionsClient dirApi = routeClient;

            dirApi.requestJson("geocode", params, new LocationResponseHandler(dirApi, -1, point, geocodeResponseType));
        } else {
            // reverse geocoding through the HERE SDK
            String[] parts = latlng.split(",");
            // latlng must be "lat,lng" with both parts parseable as doubles. For example,
            // "-23.5,-46.6" gives latitude -23.5 and longitude -46.6.
            GeoCoordinate coord = new GeoCoordinate(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            (new ReverseGeocodeRequest(coord)).execute(new ResultListener() {

                @Override
                public final void onCompleted(Object result, ErrorCode errorCode) {
                    Location location = (Location) result;
                    // An ErrorCode other than NONE notifies nobody.
                    if (errorCode == ErrorCode.NONE) {
                        if (location != null) {
                            Address2 address = new Address2();
                            address.street = (location.getAddress().getStreet());
                            address.city = (location.getAddress().getCity());
                            address.district = (location.getAddress().getDistrict());
                            location.getAddress().getState();
                            address.houseNumber = (location.getAddress().getHouseNumber());
                            address.complement = ("");
                            address.reference = ("");
                            address.details = (new Identity(""));
                            address.setLatitude(location.getCoordinate().getLatitude());
                            address.setLongitude(location.getCoordinate().getLongitude());
                            address.error = (null);
                            address.parsed = (1);
                            // LocationController.this refers to the enclosing controller, not the
                            // anonymous listener.
                            notifyAddress(LocationController.this, point, address);
                        } else {
                            notifyAddress(LocationController.this, point, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends Lat, Lng, AppID "4" and the configured apiKey to geocodeClient. The result comes back
     * through GeocodeCallback. Any exception while building or sending the request is swallowed,
     * and no listener is told.
     */
    public final void reportLocation(LatLng point, String latitude, String longitude) {
        try {
            JSONObject object = new JSONObject();
            object.put("Lat", latitude);
            object.put("Lng", longitude);
            object.put("AppID", "4");
            object.put("CodCli", App.appState.settings.apiKey);
            geocodeClient.getAddress(point, object);
        } catch (Exception e) {
        }
    }

    /**
     * Repeats a Google geocode with provider GOOGLE_NEW, so RouteCallback turns the reply into a
     * Place2 and calls notifyRoute with routeId. When point is null, no "latlng" parameter is
     * sent.
     */
    public final void geocodeRetry(final int routeId, final LatLng point) {
        RequestParams params = new RequestParams();
        if (point != null) {
            params.put("latlng", point.latitude + "," + point.longitude);
        }

        params.put("sensor", "true");
        params.put("region", "br");
        params.put("language", "pt");
        MapSettings2 settings = App.appState.settings;

        String r = null;
        if (settings != null) {
            r = settings.sessionToken;
        }
        String keyGoogleApi = r;

        params.put("key", keyGoogleApi);

        RouteProvider provider = RouteProvider.GOOGLE_NEW;
        DirectionsClient dirApi = routeClient;
        dirApi.requestJson("geocode", params, new LocationResponseHandler(dirApi, routeId, point, provider));
    }

    // registers the listener only while none is registered
    public void addListener(MapCallback listener) {
        // A second listener is ignored while one is registered, so the notify loops reach at most
        // one MapCallback.
        if (listeners.size() == 0) {
            listeners.add(listener);
        }
    }
}
