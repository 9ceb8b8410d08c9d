/*
 * Restyles the password row when focus changes. It uses the selected corner drawable with black
 * text while focused, and the plain drawable with dark gray text otherwise.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActLogin;

public final class LoginPasswordFocusListener2 implements View.OnFocusChangeListener {
    public final ActLogin login;

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i;
        int i2;
        if (z) {
            int i3 = ActLogin.NO_RESULT;
            i2 = R.drawable.mol_login_pass_cornes_select;
            i = R.color.black;
        } else {
            int i4 = ActLogin.NO_RESULT;
            i2 = R.drawable.mol_login_pass_cornes;
            i = R.color.gray_dark;
        }
        // Both states go through the same setFieldStyle call; only the drawable and the color
        // differ.
        this.login.setFieldStyle(R.id.lytPassword, R.id.txtPassword, i2, i);
    }

    public LoginPasswordFocusListener2(ActLogin actLogin) {
        this.login = actLogin;
    }
}
