package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActDateTimePicker;

/**
 * Encerra o seletor de data e hora com resultado.
 */
public final class DatePickerClickListener2 implements View.OnClickListener {
    public final ActDateTimePicker picker;

    public DatePickerClickListener2(ActDateTimePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // Encerra o seletor passando true como resultado.
        ActDateTimePicker.finishWithResult(picker, true);
    }
}
