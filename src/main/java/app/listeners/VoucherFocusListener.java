/*
 * Restyles the e-voucher row on focus changes: focus selects the highlighted middle-corner
 * background and black text, and losing focus restores the plain background and dark gray text.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActVoucher;

public final class VoucherFocusListener implements View.OnFocusChangeListener {
    public final ActVoucher voucher;

    public VoucherFocusListener(ActVoucher activity) {
        this.voucher = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // drawable2 actually holds a color resource id, not a drawable.
        int drawable1;
        int drawable2;

        if (hasFocus) {
            drawable1 = R.drawable.mol_middle_cornes_select;
            drawable2 = R.color.black;
        } else {
            drawable1 = R.drawable.mol_middle_cornes;
            drawable2 = R.color.gray_dark;
        }
        this.voucher.setCodeStyle(R.id.lytEVoucher, R.id.txtEVoucher, drawable1, drawable2);
    }
}
