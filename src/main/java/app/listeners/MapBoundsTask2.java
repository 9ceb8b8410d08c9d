/*
 * A timer task that frames the map camera around the origin and destination markers. It moves to
 * the UI thread because the map can only be driven there.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActViewMaps;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import maps.CameraUpdateFactory;

import java.util.TimerTask;

import app.model.MarkerHolder;
import app.net.AppUtils;

public final class MapBoundsTask2 extends TimerTask {
	public final ActViewMaps maps;

	@Override
	public final void run() {
		this.maps.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				try {
					// The camera moves only when the HERE map is not in use.
					if (!App.appState.settings.canUseHere()) {
						MarkerHolder origin = MapBoundsTask2.this.maps.originPlace;
						// Fit both markers when present, otherwise zoom to the origin
						if (origin == null || MapBoundsTask2.this.maps.destinyPlace == null) {
							if (origin != null) {
								// With only an origin the camera centers on it at zoom 15. With no
								// origin it stays put.
								MapBoundsTask2.this.maps.mapHelper.animateCamera(CameraUpdateFactory.newLatLngZoom(((Marker) origin.getMarker()).getPosition(), 15.0f));
							}
							return;
						}
						ActViewMaps actViewMaps = MapBoundsTask2.this.maps;
						// A fresh builder is created on each run so that bounds from earlier runs
						// don't widen the frame.
						actViewMaps.boundsBuilder = new LatLngBounds.Builder();
						MapBoundsTask2.this.maps.boundsBuilder.include(((Marker) origin.getMarker()).getPosition());
						if (MapBoundsTask2.this.maps.destinyPlace != null) {
							MapBoundsTask2.this.maps.boundsBuilder.include(((Marker) MapBoundsTask2.this.maps.destinyPlace.getMarker()).getPosition());
						}
						// The bounds are padded by 75 dp converted to pixels so that markers don't
						// sit on the screen edge.
						MapBoundsTask2.this.maps.mapHelper.animateCamera(CameraUpdateFactory.newLatLngBounds(MapBoundsTask2.this.maps.boundsBuilder.build(), AppUtils.dpToPx(75.0f)));
					}
				} catch (Exception unused) {
				}
			}
		});
	}

	public MapBoundsTask2(ActViewMaps actViewMaps) {
		this.maps = actViewMaps;
	}
}
