/*
 * Switches the look of the passenger field on the request screen when it gains or loses focus.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class PassengerFocusListener implements View.OnFocusChangeListener {
	public final ActSolicitation solicitation;

	@Override
	public final void onFocusChange(View view, boolean z) {
		int i;
		int i2;
		ActSolicitation actSolicitation;
		// Focus gives the highlighted middle background and black text. Losing focus gives the
		// plain background and dark gray text.
		if (z) {
			actSolicitation = this.solicitation;
			int i3 = ActSolicitation.DEFAULT_VALUE;
			i2 = R.drawable.mol_middle_cornes_select;
			i = R.color.black;
		} else {
			actSolicitation = this.solicitation;
			int i4 = ActSolicitation.DEFAULT_VALUE;
			i2 = R.drawable.mol_middle_cornes;
			i = R.color.gray_dark;
		}
		// Both states are applied to the same passenger layout and label.
		actSolicitation.setFieldStyle(R.id.lytPassenger, R.id.txtPassenger, i2, i);
	}

	public PassengerFocusListener(ActSolicitation actSolicitation) {
		this.solicitation = actSolicitation;
	}
}
