/*
 * Opens the schedule date and time picker for the main screen when the app settings allow
 * scheduling.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

public final class DateTimePickerClickListener implements View.OnClickListener {
	public final ActMainNew activity;

	public DateTimePickerClickListener(ActMainNew actMainNew) {
		this.activity = actMainNew;
	}

	@Override
	public final void onClick(View view) {
		// When scheduling is disabled the click does nothing at all.
		if (!App.appState.settings.scheduleDisabled) {
			ActMainNew actMainNew = this.activity;
			String str = actMainNew.ride.paymentLabel;
			Intent intent = new Intent(actMainNew, ActDateTimePicker.class);
			intent.setFlags(android.R.id.background);
			// The picker starts from the ride's current label and sends its choice back under
			// request code 2004.
			intent.putExtra("dateTime", str);
			actMainNew.startActivityForResult(intent, 2004);
		}
	}
}
