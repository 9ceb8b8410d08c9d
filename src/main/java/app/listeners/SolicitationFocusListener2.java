/*
 * Restyles the e-voucher password field when its focus changes, using the solicitation screen's
 * setFieldStyle.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class SolicitationFocusListener2 implements View.OnFocusChangeListener {

    public final ActSolicitation solicitation;

    public SolicitationFocusListener2(ActSolicitation actSolicitation) {
		this.solicitation = actSolicitation;
    }

	public final void onFocusChange(View view, boolean hasFocus) {
        // Uses the bottom-corner drawables: the selected one with black text when focused, the
        // plain one with dark gray text when not.
        solicitation.setFieldStyle(R.id.lytPasswordEVoucher, R.id.txtPasswordEVoucher,
        		hasFocus ? R.drawable.mol_bottom_cornes_select : R.drawable.mol_bottom_cornes, 
        		hasFocus ? R.color.black : R.color.gray_dark);
	}
}
