/*
 * Switches the scheduled-time field between selected and unselected styling as it gains or loses
 * focus.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

public final class SolicitationFocusListener implements View.OnFocusChangeListener {
    public final ActSolicitation solicitation;

    public SolicitationFocusListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int fieldResource;
        int textColor;
        final ActSolicitation activity = this.solicitation;

        // Gaining focus gives the selected drawable and black text, and losing it gives the plain
        // drawable and gray_dark. The BASIC screen type uses the middle-corner shape; any other
        // type uses the bottom-corner one.
        if (hasFocus) {
            fieldResource = (activity.screenType == ActSolicitation.ScreenType.BASIC)
                    ? R.drawable.mol_middle_cornes_select
                    : R.drawable.mol_bottom_cornes_select;
            textColor = R.color.black;
        } else {
            fieldResource = (activity.screenType == ActSolicitation.ScreenType.BASIC)
                    ? R.drawable.mol_middle_cornes
                    : R.drawable.mol_bottom_cornes;
            textColor = R.color.gray_dark;
        }

        activity.setFieldStyle(R.id.lytScheduled, R.id.txtScheduled, fieldResource, textColor);
    }
}
