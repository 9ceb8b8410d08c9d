package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final ActDateTimePicker picker;

    public DatePickerClickListener(ActDateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        // The current time is captured at click; the pickers move to it, and the answer is read
        // once they have moved, so it is the moment of the tap (a ride now).
        Calendar dateTime = Calendar.getInstance();
        new DatePickerTimerTask(this.picker, dateTime).run();
        this.picker.timePicker.post(new Runnable() {
            @Override
            public void run() {
                ActDateTimePicker.finishWithResult(picker, true);
            }
        });
    }
}
