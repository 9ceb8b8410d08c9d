/*
 * Restyles the complement field on the solicitation screen on focus change: focused gets the
 * selected middle-corner drawable and black text, unfocused the plain drawable and dark gray text,
 * both applied through setFieldStyle.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

final public class ComplementFocusListener implements View.OnFocusChangeListener {
    final ActSolicitation solicitation;

    public ComplementFocusListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Both values are set in each branch, so setFieldStyle always gets a matching background
        // and text colour pair.
        int backgroundRes;
        int colorRes;
        if (hasFocus) {
            backgroundRes = R.drawable.mol_middle_cornes_select;
            colorRes = R.color.black;
        } else {
            backgroundRes = R.drawable.mol_middle_cornes;
            colorRes = R.color.gray_dark;
        }
        solicitation.setFieldStyle(R.id.lytComplement, R.id.txtComplement, backgroundRes, colorRes);
    }
}
