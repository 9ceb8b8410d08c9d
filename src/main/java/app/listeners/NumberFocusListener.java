/*
 * Restyles the solicitation screen's number field on focus changes. Gaining focus applies the
 * selected background with black text, and losing it applies the plain background with dark gray
 * text.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class NumberFocusListener implements View.OnFocusChangeListener {
    public final ActSolicitation activity;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int drawable, color;
        if (hasFocus)
        {
            int defaultValue = ActSolicitation.DEFAULT_VALUE;
            drawable = R.drawable.mol_middle_cornes_select;
            color = R.color.black;
        } else
        {
            int defaultValue = ActSolicitation.DEFAULT_VALUE;
            drawable = R.drawable.mol_middle_cornes;
            color = R.color.gray_dark;
        }
        // The view argument is not used here. The ids are fixed, so lytNumber and txtNumber are
        // styled whichever view fired.
        activity.setFieldStyle(R.id.lytNumber, R.id.txtNumber, drawable, color);
    }

    public NumberFocusListener(ActSolicitation actSolicitation) {
        this.activity = actSolicitation;
    }
}
