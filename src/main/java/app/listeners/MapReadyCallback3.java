/*
 * Sets up a fixed, read-only map on ActViewMaps once the map is ready, then asks for directions.
 * It stores the map on the activity, enables the compass and turns off the toolbar, zoom buttons
 * and all gestures. It installs a custom info window, places a "you" marker at currentPosition
 * with zoom 18, and queues a waypoint directions request from currentPosition to destiny through
 * eventQueue.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActViewMaps;

import app.model.MarkerHolder;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import maps.CameraUpdateFactory;
import maps.GoogleMap;
import maps.OnMapReadyCallback;

final public class MapReadyCallback3 implements OnMapReadyCallback {
    final ActViewMaps maps;

    public MapReadyCallback3(ActViewMaps maps) {
        this.maps = maps;
    }

    @Override
	public final void onMapReady(GoogleMap map) {
		// Stored first because each later step reaches the map through maps.mapHelper.
		maps.mapHelper = map;
		map.getUiSettings().setCompassEnabled(true);
		maps.mapHelper.getUiSettings().setMapToolbarEnabled(false);
		maps.mapHelper.getUiSettings().setZoomControlsEnabled(false);
		// With all gestures off the user cannot pan or zoom; the camera stays where moveCamera
		// puts it.
		maps.mapHelper.getUiSettings().setAllGesturesEnabled(false);
        if (maps.mapHelper != null) {
            maps.mapHelper.getUiSettings().setMapToolbarEnabled(false);
        }
        maps.mapHelper.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public final View getInfoWindow(Marker marker) {
                // The whole window comes from lyt_sus_marker, with the title in txtTit and the
                // snippet in txtInfo; for the user marker below the snippet is empty.
                View view = maps.getLayoutInflater().inflate(R.layout.lyt_sus_marker, null);
                TextView txtTit = view.findViewById(R.id.txtTit);
                TextView txtInfo = view.findViewById(R.id.txtInfo);
                txtTit.setText(marker.getTitle());
                txtInfo.setText(marker.getSnippet());
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        MarkerOptions marker = new MarkerOptions();
        marker.position(maps.currentPosition);
        marker.title(maps.getString(R.string.lbl_you));
        marker.snippet("");
        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_user_new));
        // The added marker is kept as originPlace so the activity can reach it afterwards.
        maps.originPlace = new MarkerHolder(maps.mapHelper.addMarker(marker));
        maps.mapHelper.moveCamera(CameraUpdateFactory.newLatLngZoom(maps.currentPosition, 18.0F));

        // Coordinates are joined as "lat,lng" through String.valueOf, so -23.5 and -46.6 give
        // "-23.5,-46.6"; destiny is formatted the same way.
        String cp1 = String.valueOf(maps.currentPosition.latitude) + "," + String.valueOf(maps.currentPosition.longitude);
        String cp2 = String.valueOf(maps.destiny.latitude) + "," + String.valueOf(maps.destiny.longitude);
        // currentPosition and destiny must both be set before the map becomes ready, or these
        // reads fail.
        maps.eventQueue.requestWaypointDirections(cp1, 0, cp2, null);
	}
}
