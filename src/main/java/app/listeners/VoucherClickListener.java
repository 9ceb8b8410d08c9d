/*
 * Handles the voucher button on the main screen. With a valid payment it either opens the address
 * step or refreshes the map over the whole trip. Otherwise it opens the voucher screen with the
 * trip details and position.
 */
package app.listeners;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActVoucher;

import app.model.MapArea;
import app.model.TripDetails;

public final class VoucherClickListener implements View.OnClickListener {
	public final ActMainNew activity;

	public VoucherClickListener(ActMainNew actMainNew) {
		this.activity = actMainNew;
	}

	@Override
	public final void onClick(View view) {
		String str = ActMainNew.actionPrefix;
		ActMainNew actMainNew = this.activity;
		if (actMainNew.isPaymentValid()) {
			ActMainNew actMainNew2 = this.activity;
			// A shared ride, or a count of 0 or less, goes to the address step with request code
			// 2003 and starts from the origin.
			if (actMainNew2.ride.details.sharing || actMainNew2.ride.details.count <= 0) {
				ActMainNew actMainNew4 = this.activity;
				actMainNew4.openAddress(2003, 3, 1, actMainNew4.ride.origin);
				return;
			}
			ActMainNew actMainNew3 = this.activity;
			// Otherwise the map is refreshed on the UI thread over the area spanned by the origin
			// and destination.
			MapArea mapArea = new MapArea(actMainNew3.ride.origin.location, actMainNew3.ride.destination.location);
			actMainNew3.runOnUiThread(new RefreshMapRunnable(actMainNew3, mapArea));
			return;
		}
		// Without a valid payment the voucher screen is opened. It gets the details as a
		// Parcelable and the position, and its result returns under request code 2005.
		TripDetails tripDetails = this.activity.ride.details;
		ActMainNew actMainNew5 = this.activity;
		Intent intent = new Intent(actMainNew5, ActVoucher.class);
		intent.setFlags(android.R.id.background);
		intent.putExtra("payment", (Parcelable) tripDetails);
		intent.putExtra("position", actMainNew5.position);
		actMainNew5.startActivityForResult(intent, 2005);
	}
}
