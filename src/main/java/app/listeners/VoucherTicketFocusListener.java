/*
 * Restyles the e-ticket field when its focus changes, using the voucher screen's setCodeStyle.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActVoucher;

public final class VoucherTicketFocusListener implements View.OnFocusChangeListener {

	public final ActVoucher voucher;
	
	public VoucherTicketFocusListener(ActVoucher actVoucher) {
		this.voucher = actVoucher;
	}

	public void onFocusChange(View v, boolean focus) {
		// Uses the top-corner drawables: the selected one with black text when focused, the plain
		// one with dark gray text otherwise.
		voucher.setCodeStyle(R.id.lytETicket, R.id.txtETicket, (focus) ? R.drawable.mol_top_cornes_select : R.drawable.mol_top_cornes,
				(focus) ? R.color.black : R.color.gray_dark);
	}
}
