/*
 * Draws a ride on the new main screen. It puts a marker on the destination and one on each extra
 * stop, and schedules a map fit when both the user and destination markers exist. It then turns
 * the route point lists into a polyline. Routes arrive as lists of maps holding "lat" and "lng"
 * strings. With no routes, a message with cancel and retry labels is shown instead.
 */
package app.listeners;

import android.os.RemoteException;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMainNew;

import app.model.ModeHolder;
import app.model.Place2;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import maps.GoogleMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public final class MainRouteLoader implements Runnable {
    public final ActMainNew main;
    /**
     * Each element is a List of HashMap points whose "lat" and "lng" values are decimal strings.
     */
    public final List routes;

    @Override
    public final void run() {
        PolylineOptions routeOptions2 = null;
        // Without a destination nothing is drawn, not even the error message.
        if (this.main.ride.destination == null) {
            // Without a destination nothing is drawn, not even the error message.
            return;
        }
        ActMainNew actMainNew = this.main;
        // The destination marker is kept in secondaryMarker, which the bounds check below reads.
        Marker addMarker = actMainNew.addMarker(actMainNew.ride.destination.location, actMainNew.getString(R.string.lbl_taxi), R.drawable.marker_taxi_new);
        actMainNew.secondaryMarker = addMarker;
        // The tag wraps the place, so whoever handles the marker later can get the place back from
        // it.
        addMarker.setTag(new ModeHolder(this.main.ride.destination));
        if (this.main.ride.extras != null) {
            Iterator it = this.main.ride.extras.iterator();
            while (it.hasNext()) {
                Place2 place2 = (Place2) it.next();
                ActMainNew actMainNew2 = this.main;
                Marker addMarker2 = actMainNew2.addMarker(place2.location, actMainNew2.getString(R.string.lbl_stop), R.drawable.marker_taxi_busy);
                addMarker2.setTag(new ModeHolder(place2));
                // Stop markers go into the markers list; the destination marker does not.
                this.main.markers.add(addMarker2);
            }
        }
        if (!(this.main.userMarker == null || this.main.secondaryMarker == null)) {
            // Needs both the user and destination markers. MapBoundsTask runs once, after 500 ms,
            // on the Timer's own thread.
            new Timer().schedule(new MapBoundsTask(this.main), 500);
        }
        // A null or empty list skips drawing and falls through to the error message.
        if (this.routes != null && this.routes.size() >= 1) {
            int i2 = 0;
            while (i2 < this.routes.size()) {
                ArrayList arrayList = new ArrayList();
                routeOptions2 = new PolylineOptions();
                List points = (List) this.routes.get(i2);
                for (int i3 = 0; i3 < points.size(); i3++) {
                    HashMap hashMap = (HashMap) points.get(i3);
                    // A missing key makes parseDouble throw NullPointerException, and bad text
                    // makes it throw NumberFormatException; either ends the run.
                    double parseDouble = Double.parseDouble((String) hashMap.get("lat"));
                    double parseDouble2 = Double.parseDouble((String) hashMap.get("lng"));
                    arrayList.add(new LatLng(parseDouble, parseDouble2));
                }
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    routeOptions2.add((LatLng) it2.next());
                }
                // Each route's options get width 11 and the a_btn color.
                routeOptions2.width(11.0f);
                routeOptions2.color(this.main.getResources().getColor(R.color.a_btn));
                i2++;
            }
            GoogleMap map = this.main.map;
            try {
                // routeOptions2 is set here, because the loop ran at least once for a non-empty
                // list.
                if (routeOptions2 == null) {
                    throw new NullPointerException("PolylineOptions must not be null");
                }
                // The polyline is added through the map's delegate; a RemoteException from it is
                // rethrown unchecked as RuntimeRemoteException.
                Preconditions.checkNotNull(map.delegate.addPolyline(routeOptions2));
                // Returning here skips the error message below.
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        ActMainNew actMainNew3 = this.main;
        String string = actMainNew3.getString(R.string.lbl_cancel);
        String string2 = this.main.getString(R.string.lbl_try_again2);
        // Code 3 is passed to showMessage together with the cancel and try-again labels.
        actMainNew3.showMessage("N\u00e3o foi poss\u00edvel carregar a rota!", 3, string, string2);
    }

    public MainRouteLoader(ActMainNew actMainNew, ArrayList arrayList) {
        this.main = actMainNew;
        this.routes = arrayList;
    }
}
