/*
 * Restyles the address number row on the profile screen when focus changes. It uses the selected
 * drawable with black text while focused. On losing focus, it uses dark gray text and a drawable
 * chosen by the screen's mode.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPerfil;

public final class PerfilFocusListener3 implements View.OnFocusChangeListener {
    public final ActPerfil profile;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int layoutRes;
        int textColorRes;
        if (hasFocus) {
            final int id = ActPerfil.NO_RESULT;
            layoutRes = R.drawable.mol_middle_cornes_select;
            textColorRes = R.color.black;
        } else {
            // Mode 0 picks the enabled drawable; any other mode picks the plain one.
            if (profile.mode == 0) {
                layoutRes = R.drawable.mol_middle_cornes_enabled;
            } else {
                layoutRes = R.drawable.mol_middle_cornes;
            }
            textColorRes = R.color.gray_dark;
        }
        // Both cases end in the same setRowStyle call on the address number row.
        profile.setRowStyle(R.id.lytAddressNumber, R.id.txtAddressNumber, layoutRes, textColorRes);
    }

    public PerfilFocusListener3(ActPerfil actPerfil) {
        this.profile = actPerfil;
    }
}
