/*
 * Receives map results for the address screen and acts only on status updates. Each status is
 * passed to the UI thread as an AddressUpdateTask that carries the index and place, and the status
 * code itself is dropped.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActAddress;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import app.model.Identity;
import app.model.MapCallback;
import app.model.Place2;

public final class AddressCallback implements MapCallback {
	public final ActAddress address;

	@Override
	public final void onPlace(LatLng latLng, String str) {
	}

	@Override
	public final void onPlaceList(ArrayList arrayList) {
	}

	@Override
	public final void onSearchResult(int i, String str, String str2, Identity identity) {
	}

	@Override
	public final void onStatus(StatusCode statusCode, int i, Place2 place2) {
		int i2 = ActAddress.DEFAULT_INDEX;
		ActAddress actAddress = this.address;
		actAddress.runOnUiThread(new AddressUpdateTask(i, place2, actAddress));
	}

	public AddressCallback(ActAddress actAddress) {
		this.address = actAddress;
	}
}
