/*
 * Full-screen picker that lets the user choose a date and a time. It returns the choice as a
 * dd/MM/yyyy HH:mm string, or as a language-specific immediate marker when the choice is 20
 * minutes or less ahead. The starting value comes from the dateTime intent extra, and an immediate
 * marker starts the pickers at the current time. finishWithResult sets the result and closes the
 * screen.
 */
package br.com.telletec.taxion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import app.listeners.DatePickerClickListener;
import app.listeners.DatePickerDismissListener;
import app.listeners.DatePickerClickListener2;
import app.listeners.DatePickerTimerTask;
import app.net.AppUtils;

public class ActDateTimePicker extends AppCompatActivity {

	public static final int DEFAULT_VALUE = 0;

	public DatePicker datePicker;
	public TimePicker timePicker;
	public Button todayButton;
	public Button cancelButton;
	public Button okButton;
	public String dateTime;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception ignored) {
		}
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		AppUtils.updateLocale();
		setContentView(R.layout.lyt_sus_date_time_picker);

		datePicker = (DatePicker) findViewById(R.id.dpDate);
		timePicker = (TimePicker) findViewById(R.id.tpTime);
		todayButton = (Button) findViewById(R.id.btnToday);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		okButton = (Button) findViewById(R.id.btnOk);

		try {
			todayButton.setOnClickListener(new DatePickerClickListener(this));
			cancelButton.setOnClickListener(new DatePickerDismissListener(this));
			okButton.setOnClickListener(new DatePickerClickListener2(this));
		} catch (Exception ignored) {
			System.out.println("");
		}

		if (savedInstanceState == null) {
			// On restore this block is skipped, so dateTime stays null and the pickers are not set
			// here.
			dateTime = getIntent().getExtras().getString("dateTime");
			Calendar calendar = Calendar.getInstance();
			// Any of the three immediate markers means now. Any other value must parse with the
			// dd/MM/yyyy HH:mm pattern.
			if(!dateTime.equals("IMEDIATO") && !dateTime.equals("IMMEDIATE") && !dateTime.equals("INMEDIATO"))
				calendar.setTime(AppUtils.parseDate(dateTime, "dd/MM/yyyy HH:mm"));
			// Setting the pickers is delayed 200 ms and runs through DatePickerTimerTask.
			new Timer().schedule(new DatePickerTimerTask(ActDateTimePicker.this, calendar), 200);
		}

		// Applied on every create, restore included.
		timePicker.setIs24HourView(Boolean.TRUE);
	}

	public static void finishWithResult(ActDateTimePicker activity, boolean ok) {

		if (ok) {

			Date selectedDateTime = AppUtils.parseDate(activity.getSelectedDateTime(), "dd/MM/yyyy HH:mm");

			Intent data = new Intent();
			Bundle params = new Bundle();
			String dateTime = "";

			// Whole minutes between the choice and now, truncated. 25 minutes ahead keeps the
			// chosen string, while 20 minutes 59 seconds ahead, 15 minutes ahead or any past time
			// becomes the immediate marker.
			long minutes = (selectedDateTime.getTime() - System.currentTimeMillis()) / (1000 * 60);
			if (minutes > 20) {
				dateTime = activity.getSelectedDateTime();
			} else {
				// The marker follows the language ordinal: 1 gives IMMEDIATE, 2 gives INMEDIATO,
				// and any other gives IMEDIATO.
				switch (App.appState.vehicle.language.ordinal()) {
					case 1:
						dateTime = "IMMEDIATE";
						break;
					case 2:
						dateTime = "INMEDIATO";
						break;
					default:
						dateTime = "IMEDIATO";
					}
			}
			params.putString("dateTime", dateTime);
			data.putExtras(params);
			activity.setResult(Activity.RESULT_OK, data);
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
		}

		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	public final String getSelectedDateTime() {
		DecimalFormat format = new DecimalFormat("00");
		// Focus is cleared before reading so a value still being edited in the time picker is
		// taken into account.
		timePicker.clearFocus();
		// DatePicker months are zero-based, hence the +1. With two-digit padding, day 5, month
		// index 2 and 9:07 read as 05/03/<year> 09:07.
		return String.valueOf(format.format(datePicker.getDayOfMonth())
				+ "/" + format.format((datePicker.getMonth() + 1))
				+ "/" + String.valueOf(datePicker.getYear())
				+ " " + format.format(timePicker.getCurrentHour())
				+ ":" + format.format(timePicker.getCurrentMinute()));
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
