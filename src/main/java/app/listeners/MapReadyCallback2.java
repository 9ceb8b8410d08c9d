/*
 * Sets up the dispatch map when it becomes ready and places the camera on the user location or on
 * the saved ride.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;

import com.google.android.gms.maps.model.LatLng;

import maps.CameraUpdateFactory;
import maps.GoogleMap;
import maps.OnMapReadyCallback;

public final class MapReadyCallback2 implements OnMapReadyCallback {
	public final ActDispatch dispatch;

	public MapReadyCallback2(ActDispatch dispatch) {
		this.dispatch = dispatch;
	}

	@Override
	public void onMapReady(GoogleMap map) {
		final ActDispatch instance = dispatch;
		instance.googleMap = map;
		// Indoor level picker, zoom gestures and map toolbar are turned off.
		map.getUiSettings().setIndoorLevelPickerEnabled(false);
		instance.googleMap.getUiSettings().setZoomGesturesEnabled(false);
		instance.googleMap.getUiSettings().setMapToolbarEnabled(false);
		// A fresh start zooms to the stored location at level 13. A restored screen zooms to the
		// ride at level 15. When the state is restored but there is no ride, the camera is left as
		// it is.
		if(!instance.hasSavedState) {
			instance.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(instance.location, 13.0f));
		} else if (instance.ride != null) {
			// Coordinates are stored as strings that may use comma decimals, so "-23,5" is parsed
			// as -23.5.
			LatLng position = new LatLng(Double.parseDouble(instance.ride.latitude.replaceAll(",", ".")), Double.parseDouble(instance.ride.longitude.replaceAll(",", ".")));
			// A latitude of exactly 0.0 counts as no position, and the camera is not moved.
			if (position.latitude != 0.0) {
				instance.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0f));
			}
		}
	}
}
