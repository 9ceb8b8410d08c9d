/*
 * Sets the date and time pickers from one Calendar when a java.util.Timer fires. The timer runs on
 * a background thread, so each update is posted to its picker view and runs on the UI thread.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDateTimePicker;

import java.util.Calendar;
import java.util.TimerTask;

public final class DatePickerTimerTask extends TimerTask {
	public final ActDateTimePicker picker;
	public final Calendar calendar;

	public DatePickerTimerTask(ActDateTimePicker picker, Calendar calendar) {
		this.picker = picker;
		this.calendar = calendar;
	}

	@Override
	public void run() {
		final ActDateTimePicker activity = picker;
		// The Calendar is read when the posted runnable runs, not when the timer fires.
		// Calendar.MONTH is zero-based, which is what DatePicker.updateDate expects.
		activity.datePicker.post(new Runnable() {
			@Override
			public void run() {
				activity.datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			}
		});
		activity.timePicker.post(new Runnable() {
			@Override
			public void run() {
				activity.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
				activity.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			}
		});
	}
}
