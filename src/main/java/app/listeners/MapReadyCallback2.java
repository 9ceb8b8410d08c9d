package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;

import com.google.android.gms.maps.model.LatLng;

public final class MapReadyCallback2 implements c5.d_2 {
	public final ActDispatch dispatch;

	public MapReadyCallback2(ActDispatch dispatch) {
		this.dispatch = dispatch;
	}

	@Override
	public void a(c5.b_2 map) {
		final ActDispatch instance = dispatch;
		instance.googleMap = map;
		map.g().q();
		instance.googleMap.g().t(false);
		instance.googleMap.g().r();
		// A fresh start centres on the device location at zoom 13. A restored state centres on the
		// ride at zoom 15, skipped when latitude is 0, since the value is taken as unset.
		if(!instance.hasSavedState) {
			instance.googleMap.h(c5.c_2.d(instance.location, 13.0f));
		} else if (instance.ride != null) {
			// Commas become dots so that decimal-comma coordinates parse.
			LatLng position = new LatLng(Double.parseDouble(instance.ride.getLatitude().replaceAll(",", ".")), Double.parseDouble(instance.ride.getLongitude().replaceAll(",", ".")));
			if (position.latitude != 0.0) {
				instance.googleMap.h(c5.c_2.d(position, 15.0f));
			}
		}
	}
}
