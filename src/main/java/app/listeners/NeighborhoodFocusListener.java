/*
 * Restyles the profile screen's neighborhood row when its focus changes, in the same way as the
 * other profile rows. Focus gives the selected border and black text. Blur gives grey text and
 * either the enabled border, when the profile's mode is 0, or the plain border.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPerfil;

public final class NeighborhoodFocusListener implements View.OnFocusChangeListener {
    public final ActPerfil profile;

    public NeighborhoodFocusListener(ActPerfil profile) {
        this.profile = profile;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int borderId;
        int txtColor;
        if (hasFocus) {
            borderId = R.drawable.mol_middle_cornes_select;
            txtColor = R.color.black;
        } else {
            if (this.profile.mode == 0) {
                borderId = R.drawable.mol_middle_cornes_enabled;
            } else {
                borderId = R.drawable.mol_middle_cornes;
            }
            txtColor = R.color.gray_dark;
        }
        this.profile.setRowStyle(R.id.lytNeighborhood, R.id.txtNeighborhood, borderId, txtColor);
    }
}
