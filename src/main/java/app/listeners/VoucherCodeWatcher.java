/*
 * Acts when the voucher code field holds exactly six characters, choosing what to do by the
 * payment note. Note "V" hides the keyboard, starts a search for the code and shows a progress
 * state. Notes "R" and "E" move focus to the e-voucher field or the e-ticket field.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.net.AppUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;

public final class VoucherCodeWatcher implements TextWatcher {

	public final ActVoucher voucher;
	
	public VoucherCodeWatcher(ActVoucher actVoucher) {
		this.voucher = actVoucher;
	}

	public final void afterTextChanged(Editable editable) {
	    // Any other length, e.g. 5 or 7, does nothing.
	    if (voucher.codeField.getText().length() != 6)
			return;
		// payment.note must be non-null here; any note other than these three leaves the screen
		// unchanged.
		if (voucher.payment.note.equals("V")) {
			AppUtils.hideKeyboard(App.instance, voucher.codeField);
			String code = voucher.codeField.getText().toString();
	    	// The search runs through runOnUiThread, which executes it at once on the UI thread,
	    	// before the name row and the spinner are shown.
	    	voucher.runOnUiThread(new VoucherSearchTask(voucher, code));
	    	voucher.codeNameLayout.setVisibility(View.VISIBLE);
	    	voucher.findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_bottom_cornes);
	        voucher.setCodeStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_top_cornes_select, R.color.black);
	        // The name label stays hidden while the spinner is visible.
	        voucher.codeNameLabel.setVisibility(View.GONE);
	        voucher.findViewById(R.id.pbProgress).setVisibility(View.VISIBLE);
			return;
		}
		if (voucher.payment.note.equals("R")) {
			voucher.eVoucherField.requestFocus();
			return;
		}
		if (voucher.payment.note.equals("E")) {
			voucher.eTicketField.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		s.equals("");
	}

}
