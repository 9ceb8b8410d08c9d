// Stand-in for the Google Directions and Geocoding web services (GET /google/directions/json, /google/geocode/json,
// in Google's JSON shape) and for the geocoding host (POST /ssgeocoding.svc/ss/GetAddressWithNamePost). Routes are
// straight lines between the points, with a duration at backend.properties "speedKmh"; addresses come from
// stubs/server/addresses.tsv and the places of stubs/standin/PlaceData (the nearest one within 2 km of a point, or the
// one whose street and number a text names), or a text names one of those places.
package server;

import static server.Backend.num;
import static server.Backend.number;
import static server.Backend.setting;

import standin.PlaceData;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers come only from the known addresses and never from a map, so a Directions or Geocoding
 * request fails with NOT_FOUND or ZERO_RESULTS for any place that lies off them, where Google
 * searches its whole map.
 */
final class Maps {

    private Maps() {
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
    }

    /** The rows of addresses.tsv, then the addresses of the places, in the same columns. */
    private static List<String[]> addresses() {
        List<String[]> all = Backend.rows("addresses.tsv");
        for (PlaceData.Entry e : PlaceData.PLACES) {
            all.add(new String[] {e.street, e.number, e.neighborhood, e.city, e.stateCode, e.state, e.zip, e.country, "" + e.lat, "" + e.lng});
        }
        return all;
    }

    /** The known address nearest to the point, when it lies within the distance. */
    private static String[] nearest(double lat, double lng, double within) {
        String[] best = null;
        double bestMeters = within;
        for (String[] a : addresses()) {
            double m = Backend.meters(lat, lng, num(a[8]), num(a[9]));
            if (m <= bestMeters) {
                best = a;
                bestMeters = m;
            }
        }
        return best;
    }

    private static String formatted(String[] a) {
        return a[0] + ", " + a[1] + " - " + a[2] + ", " + a[3] + " - " + a[4] + ", " + a[6] + ", " + a[7];
    }

    /** A point given as "lat,lng" or as an address text; null when it names no known place. */
    private static double[] point(String text) {
        if (text.matches("\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*")) {
            String[] p = text.split(",");
            return new double[] {num(p[0]), num(p[1])};
        }
        String[] parts = text.split(",");
        String street = fold(parts[0]);
        if (street.isEmpty()) return null;
        // the street named, at the number named when it is known ("Avenida Maracanã, 987 - Tijuca")
        String no = parts.length > 1 ? parts[1].trim().split("\\s")[0] : "";
        String[] found = null;
        for (String[] a : addresses()) {
            if ((fold(a[0]).contains(street) || street.contains(fold(a[0]))) && (found == null || a[1].equals(no) && !found[1].equals(no))) found = a;
        }
        if (found != null) return new double[] {num(found[8]), num(found[9])};
        // the places that the Places and HERE stand-ins offer, by their name or street
        List<PlaceData.Entry> named = PlaceData.search(street);
        return named.isEmpty() ? null : new double[] {named.get(0).lat, named.get(0).lng};
    }

    private static String name(double[] p) {
        String[] a = nearest(p[0], p[1], 1000);
        return a != null ? formatted(a) : p[0] + ", " + p[1];
    }

    private static boolean denied(Map<String, String> query) {
        return !setting("googleApiKey").equals(query.get("key"));
    }

    private static Map<String, Object> latLng(double[] p) {
        return Json.obj("lat", p[0], "lng", p[1]);
    }

    /** Google's encoded polyline of the points. */
    private static String polyline(double[]... points) {
        StringBuilder b = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[] {lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    b.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                b.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return b.toString();
    }

    private static Map<String, Object> value(double v) {
        return Json.obj("value", Math.round(v));
    }

    static Object directions(Map<String, String> query) {
        if (denied(query)) return Json.obj("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid.", "routes", new ArrayList<>());
        List<String> names = new ArrayList<>();
        names.add(query.getOrDefault("origin", ""));
        // Google treats an optimize:true entry as an order to reorder the waypoints, and treats a
        // via: waypoint as a pass-through that does not split a leg; here the flag is dropped, the
        // order is kept, and a via: point ends a leg like any other point.
        for (String w : query.getOrDefault("waypoints", "").split("\\|")) if (!w.isEmpty() && !w.startsWith("optimize:")) names.add(w.replaceFirst("^via:", ""));
        names.add(query.getOrDefault("destination", ""));
        List<double[]> points = new ArrayList<>();
        for (String n : names) {
            double[] p = point(n);
            if (p == null) return Json.obj("status", "NOT_FOUND", "routes", new ArrayList<>());
            points.add(p);
        }
        List<Object> legs = new ArrayList<>();
        for (int i = 0; i + 1 < points.size(); i++) {
            double[] a = points.get(i), b = points.get(i + 1);
            double m = Backend.meters(a[0], a[1], b[0], b[1]), s = m / (number("speedKmh") / 3.6);
            // Google returns duration_in_traffic only when departure_time is given; this stub
            // always adds it. Each leg also carries one step with only a polyline, and no
            // start_address or start_location.
            legs.add(Json.obj("distance", value(m), "duration", value(s), "duration_in_traffic", value(s * number("trafficFactor")),
                    "end_address", name(b), "end_location", latLng(b), "steps", List.of(Json.obj("polyline", Json.obj("points", polyline(a, b))))));
        }
        // Google's routes also carry overview_polyline, bounds and summary, and its response lists
        // geocoded_waypoints; this stub gives none of them.
        return Json.obj("status", "OK", "routes", List.of(Json.obj("legs", legs)));
    }

    private static Map<String, Object> component(String longName, String shortName, String... types) {
        return Json.obj("long_name", longName, "short_name", shortName, "types", List.of((Object[]) types));
    }

    static Object geocode(Map<String, String> query) {
        if (denied(query)) return Json.obj("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid.", "results", new ArrayList<>());
        // a point (latlng) or an address text ("street, number, ...": the number named is the one found)
        String text = query.getOrDefault("latlng", query.getOrDefault("address", ""));
        double[] p = point(text);
        String[] a = p == null ? null : nearest(p[0], p[1], 2000);
        // Geocoding here yields at most one result, and that result has no formatted_address,
        // place_id or types, which Google's results carry.
        if (a == null) return Json.obj("status", "ZERO_RESULTS", "results", new ArrayList<>());
        String[] parts = text.split(",");
        String no = !query.containsKey("latlng") && parts.length > 1 && parts[1].trim().matches("\\d+") ? parts[1].trim() : a[1];
        List<Object> components = List.of(component(no, no, "street_number"), component(a[0], a[0], "route"),
                component(a[2], a[2], "sublocality_level_1", "sublocality", "political"), component(a[3], a[3], "locality", "political"),
                component(a[5], a[4], "administrative_area_level_1", "political"), component(a[7], "BR", "country", "political"),
                component(a[6], a[6], "postal_code"));
        Map<String, Object> result = Json.obj("address_components", components,
                "geometry", Json.obj("location", latLng(new double[] {num(a[8]), num(a[9])})));
        return Json.obj("status", "OK", "results", List.of(result));
    }

    static Object address(Map<String, Object> req) {
        String[] a = nearest(num(req.get("Lat")), num(req.get("Lng")), 2000);
        if (a == null) return Json.obj();
        return Json.obj("address", Json.obj("street", a[0], "houseNumber", a[1], "district", a[2],
                "city", Json.obj("name", a[3], "state", a[4], "country", a[7]), "zip", a[6]),
                "point", Json.obj("x", a[8], "y", a[9]));
    }
}
