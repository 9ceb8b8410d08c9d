package app.listeners;

import android.view.View;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActViewMaps;

import app.model.MarkerHolder;

import mapmodel.MapMarker;
import mapmodel.MarkerIcons;
import mapmodel.MarkerSettings;

import maps.CameraUpdates;
import maps.MapInstance;
import maps.MapReadyListener;

/**
 * Sets up the map when ready: static view, custom info window, user marker and a route request to
 * the destination.
 */
final public class MapReadyCallback3 implements MapReadyListener {
    final ActViewMaps maps;

    public MapReadyCallback3(ActViewMaps maps) {
        this.maps = maps;
    }

    @Override
	public final void onMapReady(MapInstance map) {
		// The map is stored on the activity before it is used below, so later code can reach it
		// through maps.mapHelper.
		maps.mapHelper = map;
		map.getSettings().setOptionEnabled(true);
		maps.mapHelper.getSettings().resetOptions();
		maps.mapHelper.getSettings().setControlEnabled(false);
		maps.mapHelper.getSettings().setGestureEnabled(false);
        if (maps.mapHelper != null) {
            maps.mapHelper.getSettings().resetOptions();
        }
        // getInfoView supplies the whole window, so returning null from getContentsView is not
        // used for content.
        maps.mapHelper.setInfoAdapter(new MapInstance.InfoAdapter() {

            @Override
            public final View getInfoView(MapMarker marker) {
                View view = maps.getLayoutInflater().inflate(R.layout.lyt_sus_marker, null);
                TextView txtTit = view.findViewById(R.id.txtTit);
                TextView txtInfo = view.findViewById(R.id.txtInfo);
                txtTit.setText(marker.getTitle());
                txtInfo.setText(marker.getSnippet());
                return view;
            }

            @Override
            public View getContentsView(MapMarker marker) {
                return null;
            }
        });
        MarkerSettings marker = new MarkerSettings();
        marker.setPosition(maps.currentPosition);
        marker.title = maps.getString(R.string.lbl_you);
        marker.snippet = "";
        marker.icon = MarkerIcons.fromResource(R.drawable.marker_user_new);
        maps.originPlace = new MarkerHolder(maps.mapHelper.addMarker(marker));
        // Zoom 18 centers tightly on the user's current position.
        maps.mapHelper.moveCamera(CameraUpdates.forPosition(maps.currentPosition, 18.0F));

        // Coordinates are sent as "lat,lng" text, for example "-23.5,-46.6".
        String cp1 = String.valueOf(maps.currentPosition.latitude) + "," + String.valueOf(maps.currentPosition.longitude);
        String cp2 = String.valueOf(maps.destiny.latitude) + "," + String.valueOf(maps.destiny.longitude);
        maps.eventQueue.requestRoute(cp1, 0, cp2, null);
	}
}
