/*
 * Focus handler that restyles the profile screen's address row whenever its field gains or loses
 * focus.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPerfil;

public final class AddressFocusListener3 implements View.OnFocusChangeListener {
   public final ActPerfil perfil;

   public AddressFocusListener3(ActPerfil perfil) {
      this.perfil = perfil;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      // A focused row gets the selected background and black text. An unfocused row gets dark gray
      // text, and its background depends on the profile's mode: the enabled variant when mode is
      // 0, the plain one otherwise.
      this.perfil.setRowStyle(R.id.lytAddress, R.id.txtAddress, hasFocus ? R.drawable.mol_middle_cornes_select : (this.perfil.mode == 0 ? R.drawable.mol_middle_cornes_enabled : R.drawable.mol_middle_cornes), hasFocus ? R.color.black : R.color.gray_dark);
   }
}
