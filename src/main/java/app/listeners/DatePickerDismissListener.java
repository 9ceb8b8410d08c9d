/*
 * Closes the date-time picker screen on click by passing false to finishWithResult, where the
 * confirm-now listener passes true.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;

public final class DatePickerDismissListener implements View.OnClickListener {
    public final ActDateTimePicker picker;

    public DatePickerDismissListener(ActDateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        ActDateTimePicker.finishWithResult(this.picker, false);
    }
}
