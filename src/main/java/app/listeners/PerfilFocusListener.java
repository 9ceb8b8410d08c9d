/*
 * Restyles the country row of the profile screen as its field gains or loses focus.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPerfil;

/**
 * Focus listener for the country row in ActPerfil.
 */
public final class PerfilFocusListener implements View.OnFocusChangeListener {

    public final ActPerfil perfil;

    public PerfilFocusListener(ActPerfil perfil) {
        this.perfil = perfil;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ActPerfil activity = perfil;
        int value;
        int color;
        // Focus always uses the selected drawable and black text, whatever the mode.
        if (hasFocus) {
            int noResult = ActPerfil.NO_RESULT;
            value = R.drawable.mol_bottom_cornes_select;
            color = R.color.black;
        } else {
            int mode = activity.mode;
            color = R.color.gray_dark;
            // Without focus the text is gray; mode 0 picks the enabled drawable and any other mode
            // the plain one.
            value = mode == 0 ? R.drawable.mol_bottom_cornes_enabled : R.drawable.mol_bottom_cornes;
        }
        activity.setRowStyle(R.id.lytCountry, R.id.txtCountry, value, color);
    }
}
