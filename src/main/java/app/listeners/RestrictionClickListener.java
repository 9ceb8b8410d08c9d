/*
 * Opens the vehicle restrictions screen from the main screen with details of the current ride's
 * vehicle.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActRestriction;

public final class RestrictionClickListener implements View.OnClickListener {
	public final ActMainNew activity;

	public RestrictionClickListener(ActMainNew actMainNew) {
		this.activity = actMainNew;
	}

	@Override
	public final void onClick(View view) {
		String str = ActMainNew.actionPrefix;
		ActMainNew actMainNew = this.activity;
		Intent intent = new Intent(actMainNew, ActRestriction.class);
		intent.setFlags(android.R.id.background);
		// A null restriction string is sent as "", so the extra is always a non-null string. The
		// ride's details and vehicle must not be null, or this line throws.
		String restrictions = actMainNew.ride.details.vehicle.restrictions;
		intent.putExtra("restricoes", restrictions == null ? "" : restrictions);
		intent.putExtra("year", actMainNew.ride.details.vehicle.year);
		intent.putExtra("evaluation", actMainNew.ride.details.vehicle.evaluation);
		// The result comes back under request code 2002.
		actMainNew.startActivityForResult(intent, 2002);
	}
}
