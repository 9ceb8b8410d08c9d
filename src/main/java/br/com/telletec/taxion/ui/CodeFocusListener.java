package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

/**
 * Highlights the company code field block while it has focus and returns it to gray when focus
 * leaves.
 */
public final class CodeFocusListener implements View.OnFocusChangeListener {

    public final ActSolicitation solicitation;

    public CodeFocusListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        int bg = hasFocus ? R.drawable.mol_middle_cornes_select : R.drawable.mol_middle_cornes;
        int text = hasFocus ? R.color.black : R.color.gray_dark;
        solicitation.setFieldStyle(R.id.lytCode, R.id.txtCode, bg, text);
    }
}
