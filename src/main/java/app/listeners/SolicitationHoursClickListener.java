/*
 * Switches the solicitation screen's destination field between hours entry and address entry,
 * following the service-hours checkbox. When checked, it limits the field to two digits and
 * relabels it. When unchecked, it restores the saved filters, the address labels and a normal text
 * key listener. In both cases it focuses the field and opens the keyboard.
 */
package app.listeners;

import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.net.AppUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public final class SolicitationHoursClickListener implements View.OnClickListener {

    public final ActSolicitation solicitation;

    /**
     * The destination field's filters as captured before the first switch to hours mode; they are
     * restored when leaving that mode.
     */
    private InputFilter[] defaultFilters;

    public SolicitationHoursClickListener(ActSolicitation actSolicitation) {
		this.solicitation = actSolicitation;
    }

	public final void onClick(View v) {
		// Nothing changes when canUseTimer() returns true.
		if (App.appState.settings.canUseTimer()) return;
	    if (solicitation.chkServiceHours.isChecked()) {
	    	// Saved only once, so checking the box again does not replace the originals with the
	    	// two-digit filter.
	    	if (defaultFilters == null) defaultFilters = solicitation.txtDestination.getFilters();
	    	// Two characters allow at most 99 hours, e.g. "12".
	    	solicitation.txtDestination.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(2) });
	        solicitation.txtDestination.setRawInputType(InputType.TYPE_CLASS_NUMBER);
	        // The digits-only key listener rejects any other character typed into the field.
	        KeyListener key = DigitsKeyListener.getInstance("1234567890");
	        solicitation.txtDestination.setKeyListener(key);
	        ((TextView) solicitation.findViewById(R.id.lblDestination)).setText(solicitation.getString(R.string.lbl_hint_hours));
	        solicitation.txtDestination.setHint(solicitation.getString(R.string.lbl_hint_hour));
	        // Cleared so that leftover address text does not stay under the hour hint.
	        solicitation.txtDestination.setText("");
	    } else {
	        // Null if hours mode was never entered; the field then keeps its current filters.
	        if (defaultFilters != null) solicitation.txtDestination.setFilters(defaultFilters);
	        ((TextView) solicitation.findViewById(R.id.lblDestination)).setText(solicitation.getString(R.string.lbl_hint_destination));
	        // Uses the address hint when settings are ready and the neighborhood hint otherwise.
	        solicitation.txtDestination.setHint(solicitation.getString((App.appState.settings != null && App.appState.settings.ready) ? R.string.lbl_hint_address2 : R.string.lbl_hint_neighborhood2));
	        solicitation.txtDestination.setRawInputType(InputType.TYPE_CLASS_TEXT);
	        // A new EditText supplies the default text key listener, which replaces the
	        // digits-only one.
	        KeyListener key = new EditText(solicitation.getApplicationContext()).getKeyListener();
	        solicitation.txtDestination.setKeyListener(key);
	    }
	    solicitation.txtDestination.requestFocus();
	    AppUtils.showKeyboard(solicitation, solicitation.txtDestination);
    }
}
