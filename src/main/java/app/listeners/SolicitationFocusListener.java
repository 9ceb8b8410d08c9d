/*
 * Focus listener for the field whose layout and text are lytETicket and txtETicket on the
 * solicitation screen. Gaining focus switches to the selected background with black text; losing
 * focus restores the plain background with dark gray text.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class SolicitationFocusListener implements View.OnFocusChangeListener {

    public final ActSolicitation solicitation;

    public SolicitationFocusListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        final ActSolicitation activity = solicitation;
        int bg = hasFocus ? R.drawable.mol_middle_cornes_select : R.drawable.mol_middle_cornes;
        int text = hasFocus ? R.color.black : R.color.gray_dark;
        activity.setFieldStyle(R.id.lytETicket, R.id.txtETicket, bg, text);
    }
}
