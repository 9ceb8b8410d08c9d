/*
 * Switches the look of the state row when its field gains or loses focus. It applies the selected
 * background and black text on focus, and on blur uses a background that depends on perfil.mode.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPerfil;

/**
 * Atualiza o destaque visual do campo de estado quando recebe ou perde foco.
 */
public final class PerfilFocusListener4 implements View.OnFocusChangeListener {
    public final ActPerfil perfil;

    public PerfilFocusListener4(ActPerfil perfil) {
        this.perfil = perfil;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int background;
        int txtStyle;
        if (hasFocus) {
            background = R.drawable.mol_middle_cornes_select;
            txtStyle = R.color.black;
        } else {
            // Mode 0 uses the "enabled" background; any other mode uses the plain one. Both blur
            // cases use dark gray text.
            background = (perfil.mode == 0) ? R.drawable.mol_middle_cornes_enabled : R.drawable.mol_middle_cornes;
            txtStyle = R.color.gray_dark;
        }
        perfil.setRowStyle(R.id.lytState, R.id.txtState, background, txtStyle);
    }
}
