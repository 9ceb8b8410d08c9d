package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;

import java.util.Calendar;
import java.util.Timer;

public final class DatePickerClickListener implements View.OnClickListener {
    public final ActDateTimePicker picker;

    public DatePickerClickListener(ActDateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        // The current time is captured at click. The sync task runs 200 ms later on a Timer
        // thread, after finishWithResult has already been called.
        Calendar dateTime = Calendar.getInstance();
        new Timer().schedule(new DatePickerTimerTask(this.picker, dateTime), 200L);
        ActDateTimePicker.finishWithResult(this.picker, true);
    }
}
