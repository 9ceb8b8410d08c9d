/*
 * Switches the e-mail field's background and text color with focus. A focused field gets the
 * selected background with black text, and an unfocused one gets the plain background with dark
 * gray text.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActForgotPassword;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final ActForgotPassword activity;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ActForgotPassword.setEmailStyle(this.activity, hasFocus ? R.drawable.mol_login_select : R.drawable.mol_login, hasFocus ? R.color.black : R.color.gray_dark);
    }

    public FocusBackgroundListener(ActForgotPassword actForgotPassword) {
        this.activity = actForgotPassword;
    }
}
