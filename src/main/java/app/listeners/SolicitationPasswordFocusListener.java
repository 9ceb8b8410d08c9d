/*
 * Restyles the e-ticket password field on the solicitation screen as its focus changes. While
 * focused it gets a selected bottom-corner background and a black label, and otherwise the plain
 * bottom-corner background and a dark gray label.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

public final class SolicitationPasswordFocusListener implements View.OnFocusChangeListener {
    private final ActSolicitation solicitation;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        final int backgroundRes;
        final int textColor;

        if (hasFocus) {
            backgroundRes = R.drawable.mol_bottom_cornes_select;
            textColor = R.color.black;
        } else {
            backgroundRes = R.drawable.mol_bottom_cornes;
            textColor = R.color.gray_dark;
        }

        // Same helper as the e-voucher listener, but with the password field's layout and label
        // ids and the bottom-corner drawables.
        solicitation.setFieldStyle(R.id.lytPasswordETicket, R.id.txtPasswordETicket, backgroundRes, textColor);
    }

    public SolicitationPasswordFocusListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }
}
