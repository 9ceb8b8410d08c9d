/*
 * Restyles the company code field on every focus change. When focus leaves a non-empty field, it
 * shows the name row and the progress bar and starts a SolicitationRunnable with the typed code.
 */
package app.listeners;

import android.view.View;

import app.login.Helper;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;

/**
 * Highlights the company code field block while it has focus and returns it to gray when focus
 * leaves, looking a typed company code up.
 */
public final class CodeFocusListener implements View.OnFocusChangeListener {

    public final ActSolicitation solicitation;

    public CodeFocusListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The block background and the text colour switch together, so setFieldStyle always
        // receives a matching pair.
        int bg = hasFocus ? R.drawable.mol_middle_cornes_select : R.drawable.mol_middle_cornes;
        int text = hasFocus ? R.color.black : R.color.gray_dark;
        solicitation.setFieldStyle(R.id.lytCode, R.id.txtCode, bg, text);
        // SolicitationCallbackListener.onAlert shows the company's name
        if (!hasFocus && !Helper.textEquals(solicitation.txtCode, "")) {
            solicitation.lytCodeName.setVisibility(View.VISIBLE);
            solicitation.findViewById(R.id.pbProgress).setVisibility(View.VISIBLE);
            // The code is read at the moment focus leaves; leaving an empty field only restores
            // the gray style and starts no lookup.
            solicitation.runOnUiThread(new SolicitationRunnable(solicitation, solicitation.txtCode.getText().toString()));
        }
    }
}
