/*
 * Requests directions for the ride in ActMainNew from its polling LocationController. Origin and
 * destination are sent as "lat,lng" strings, along with any extra stops joined into one waypoint
 * string.
 */
package app.listeners;

import java.util.ArrayList;

import app.login.LocationController;
import app.model.Place2;
import br.com.telletec.taxion.ui.ActMainNew;

/**
 * Busca a rota completa usando origem, destino e paradas intermediárias.
 */
public final class RouteRequestRunnable implements Runnable {
    public final ActMainNew mainNew;

    public RouteRequestRunnable(ActMainNew mainNew) {
        this.mainNew = mainNew;
    }

    @Override
    public void run() {
        LocationController controller = mainNew.pollingController;
        String origin = mainNew.ride.origin.location.latitude + "," + mainNew.ride.origin.location.longitude;
        String destination = mainNew.ride.destination.location.latitude + "," + mainNew.ride.destination.location.longitude;
        ArrayList<Place2> waypoints = mainNew.ride.extras;
        // Paradas no formato "via:lat,lng" separadas por "|"
        StringBuilder builder = new StringBuilder();
        String via;
        // Each stop is appended with a trailing "|", and the final one is cut off afterwards. For
        // example, stops (1,2) and (3,4) give "via:1,2|via:3,4".
        if (waypoints != null && waypoints.size() > 0) {
            for (Place2 waypoint : waypoints) {
                builder.append("via:" + waypoint.location.latitude + "," + waypoint.location.longitude + "|");
            }
            via = builder.toString().substring(0, builder.toString().length() - 1);
        } else {
            // With no extras list, or an empty one, null is passed so the request carries no
            // waypoints.
            via = null;
        }
        // -2 is passed to the controller unchanged.
        controller.requestWaypointDirections(origin, -2, destination, via);
    }
}
