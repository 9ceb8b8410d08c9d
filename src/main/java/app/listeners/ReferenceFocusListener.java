/*
 * Restyles the reference field on focus changes by passing a background and text colour pair to
 * ActSolicitation.setFieldStyle for lytReference and txtReference.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class ReferenceFocusListener implements View.OnFocusChangeListener {

	public final ActSolicitation solicitation;

	public ReferenceFocusListener(ActSolicitation solicitation) {
		this.solicitation = solicitation;
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		// Focused: the _select background with black text; unfocused: the plain background with
		// gray_dark.
		solicitation.setFieldStyle(R.id.lytReference, R.id.txtReference,
				focused ? R.drawable.mol_middle_cornes_select : R.drawable.mol_middle_cornes,
				focused ? R.color.black : R.color.gray_dark);
	}
}
