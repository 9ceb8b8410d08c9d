/*
 * Restyles the password stage of the login screen as its focus changes: a selected bottom-corner
 * background with a black label while focused, and the plain background with a dark gray label
 * otherwise.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActLoginNew;

public final class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    private final ActLoginNew loginNew;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        final int backgroundRes;
        final int colorRes;

        if (hasFocus) {
            backgroundRes = R.drawable.mol_bottom_cornes_select;
            colorRes = R.color.black;
        } else {
            backgroundRes = R.drawable.mol_bottom_cornes;
            colorRes = R.color.gray_dark;
        }

        // The layout id and label id tell setStageStyle which pair of views gets the chosen
        // background and text color.
        loginNew.setStageStyle(R.id.lytStagePasswordCad, R.id.txtStagePasswordCad, backgroundRes, colorRes);
    }

    public LoginPasswordFocusListener(ActLoginNew loginNew) {
        this.loginNew = loginNew;
    }
}
