/*
 * Focus handler that restyles the voucher password row when its field gains or loses focus.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActVoucher;

public final class VoucherFocusListener2 implements View.OnFocusChangeListener {
   public final ActVoucher voucher;

   public VoucherFocusListener2(ActVoucher activity) {
      this.voucher = activity;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      // Focused gives the selected bottom-corner background and black text; unfocused gives the
      // plain bottom-corner background and dark gray text.
      this.voucher.setCodeStyle(R.id.lytPasswordEVoucher, R.id.txtPasswordEVoucher, hasFocus ? R.drawable.mol_bottom_cornes_select : R.drawable.mol_bottom_cornes, hasFocus ? R.color.black : R.color.gray_dark);
   }
}
