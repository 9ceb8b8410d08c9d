package app.listeners;

import android.os.RemoteException;
import android.widget.Toast;

import app.model.PlaceMarker;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActViewMaps;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Places the taxi marker at the destination and draws the route as a polyline. If there are no
 * routes, it shows a toast.
 */
public final class PolylineDrawRunnable implements Runnable {
    public final ActViewMaps maps;
    public final List routes;

    @Override
    public final void run() {
        ActViewMaps maps = this.maps;
        LatLng latlng = maps.destiny;
        String s = maps.getString(R.string.lbl_taxi);
        c5.b_2 googlemap = maps.mapHelper;
        e5.f_2 markerOptions = new e5.f_2();
        markerOptions.b(latlng);
        markerOptions.b = s;
        markerOptions.c = "";
        markerOptions.d = e5.b_2.a(R.drawable.marker_taxi_new);
        e5.e_2 marker = googlemap.a(markerOptions);
        maps.destinyPlace = new PlaceMarker(marker);
        if (maps.originPlace != null)
        {
            // Bounds are fitted 500 ms later, and only once the origin marker exists as well.
            new Timer().schedule(new MapBoundsTask2(maps), 500L);
        }
        List list = routes;
        if (list != null && list.size() >= 1)
        {
            e5.h_2 polylineOptions = null;
            // A new options object is built for every route, but only the last one reaches the
            // map.
            for (int i = 0; i < list.size(); i++)
            {
                ArrayList<LatLng> points = new ArrayList<>();
                polylineOptions = new e5.h_2();
                List route = (List) list.get(i);
                for (int j = 0; j < route.size(); j++)
                {
                    HashMap point = (HashMap) route.get(j);
                    // Each point is a map of "lat" and "lng" strings. A missing or non-numeric
                    // value throws.
                    double lat = Double.parseDouble((String) point.get("lat"));
                    double lng = Double.parseDouble((String) point.get("lng"));
                    points.add(new LatLng(lat, lng));
                }
                for (LatLng point : points)
                {
                    polylineOptions.a.add(point);
                }
                polylineOptions.b = 22F;
                polylineOptions.c = maps.getResources().getColor(R.color.a_btn);
            }
            c5.b_2 mapHelper = maps.mapHelper;
            try {
                if (polylineOptions == null) {
                    throw new NullPointerException("PolylineOptions must not be null");
                }
                v7.j_2.k(mapHelper.a.F0(polylineOptions));
                return;
            } catch (RemoteException e) {
                // A RemoteException from the map is rethrown unchecked.
                throw new e5.i_2(e);
            }
        }
        Toast.makeText(maps.getBaseContext(), "N\u00e3o foi poss\u00edvel carregar!", 0).show();
    }

    public PolylineDrawRunnable(ActViewMaps actviewmaps, List list) {
        this.maps = actviewmaps;
        this.routes = list;
    }
}
