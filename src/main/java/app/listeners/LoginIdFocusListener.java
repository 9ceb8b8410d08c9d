/*
 * Focus handler that switches the login ID field's background and text color between the focused
 * and unfocused styles.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActLogin;

public final class LoginIdFocusListener implements View.OnFocusChangeListener {
   public final ActLogin login;

   public LoginIdFocusListener(ActLogin activity) {
      this.login = activity;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      // Focused gives the selected background and black text; unfocused gives the normal
      // background and dark gray text.
      this.login.setFieldStyle(R.id.lytID, R.id.txtID, hasFocus ? R.drawable.mol_login_id_cornes_select : R.drawable.mol_login_id_cornes, hasFocus ? R.color.black : R.color.gray_dark);
   }
}
