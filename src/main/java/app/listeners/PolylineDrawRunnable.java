/*
 * Draws the route screen's map content: a taxi marker at the destination point, kept as
 * destinyPlace, and a polyline built from the route points. When an origin marker already exists,
 * a bounds task is scheduled. When there are no routes, a toast reports the load failure instead
 * of drawing a line.
 */
package app.listeners;

import android.os.RemoteException;
import android.widget.Toast;

import app.model.MarkerHolder;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActViewMaps;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import maps.GoogleMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public final class PolylineDrawRunnable implements Runnable {
    public final ActViewMaps maps;
    public final List routes;

    @Override
    public final void run() {
        ActViewMaps maps = this.maps;
        LatLng latlng = maps.destiny;
        String s = maps.getString(R.string.lbl_taxi);
        GoogleMap googlemap = maps.mapHelper;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.title(s);
        markerOptions.snippet("");
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_taxi_new));
        Marker marker = googlemap.addMarker(markerOptions);
        maps.destinyPlace = new MarkerHolder(marker);
        if (maps.originPlace != null)
        {
            // The bounds update runs 500 ms later on a new Timer's background thread, after this
            // marker has been added.
            new Timer().schedule(new MapBoundsTask2(maps), 500L);
        }
        List list = routes;
        // routes holds lists of HashMaps whose lat and lng entries are decimal strings. A missing
        // or non-numeric entry makes parseDouble throw.
        if (list != null && list.size() >= 1)
        {
            PolylineOptions polylineOptions = null;
            for (int i = 0; i < list.size(); i++)
            {
                ArrayList<LatLng> points = new ArrayList<>();
                // Each route gets fresh options, so when the loop ends polylineOptions holds only
                // the last route's points. That single set is what addPolyline receives.
                polylineOptions = new PolylineOptions();
                List route = (List) list.get(i);
                for (int j = 0; j < route.size(); j++)
                {
                    HashMap point = (HashMap) route.get(j);
                    double lat = Double.parseDouble((String) point.get("lat"));
                    double lng = Double.parseDouble((String) point.get("lng"));
                    points.add(new LatLng(lat, lng));
                }
                for (LatLng point : points)
                {
                    polylineOptions.add(point);
                }
                polylineOptions.width(22F);
                polylineOptions.color(maps.getResources().getColor(R.color.a_btn));
            }
            GoogleMap mapHelper = maps.mapHelper;
            try {
                if (polylineOptions == null) {
                    throw new NullPointerException("PolylineOptions must not be null");
                }
                // addPolyline goes through the map's delegate, which can throw RemoteException. It
                // is rethrown unchecked as RuntimeRemoteException, and the return skips the
                // failure toast.
                Preconditions.checkNotNull(mapHelper.delegate.addPolyline(polylineOptions));
                return;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        Toast.makeText(maps.getBaseContext(), "N\u00e3o foi poss\u00edvel carregar!", 0).show();
    }

    public PolylineDrawRunnable(ActViewMaps actviewmaps, List list) {
        this.maps = actviewmaps;
        this.routes = list;
    }
}
