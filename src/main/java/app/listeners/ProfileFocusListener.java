/*
 * Restyles the name row through setRowStyle whenever its field gains or loses focus.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPerfil;

public final class ProfileFocusListener implements View.OnFocusChangeListener {
    public final ActPerfil profile;

    public ProfileFocusListener(ActPerfil activity) {
        this.profile = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int bgResId;
        int textColorResId;

        // Focus gives the selected background and black text. Without focus the text turns dark
        // gray, and the background is the enabled variant in mode 0 or the plain one in any other
        // mode.
        if (hasFocus) {
            bgResId = R.drawable.mol_top_cornes_select;
            textColorResId = R.color.black;
        } else {
            if (this.profile.mode == 0) {
                bgResId = R.drawable.mol_top_cornes_enabled;
            } else {
                bgResId = R.drawable.mol_top_cornes;
            }
            textColorResId = R.color.gray_dark;
        }

        this.profile.setRowStyle(R.id.lytNome, R.id.txtName, bgResId, textColorResId);
    }
}
