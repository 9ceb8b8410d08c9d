/*
 * Restyles the cellphone row as its field gains or loses focus: on focus it gets the selected
 * background and black text, and otherwise the plain middle-corner background and dark gray text,
 * both through setFieldStyle.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class SolicitationFocusListener3 implements View.OnFocusChangeListener {
    public final ActSolicitation solicitation;

    public SolicitationFocusListener3(ActSolicitation activity) {
        this.solicitation = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int defaultValue;
        ActSolicitation activity;
        // The focused branch returns early, so each focus change applies exactly one of the two
        // styles.
        if (hasFocus) {
            activity = this.solicitation;
            defaultValue = ActSolicitation.DEFAULT_VALUE;
            activity.setFieldStyle(R.id.lytCellphone, R.id.txtCellphone, R.drawable.mol_middle_cornes_select, R.color.black);
            return;
        }
        activity = this.solicitation;
        defaultValue = ActSolicitation.DEFAULT_VALUE;
        activity.setFieldStyle(R.id.lytCellphone, R.id.txtCellphone, R.drawable.mol_middle_cornes, R.color.gray_dark);
    }
}
