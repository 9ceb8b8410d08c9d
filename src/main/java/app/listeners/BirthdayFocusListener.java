/*
 * Swaps the birthday field's background on the registration screen between a selected and a plain
 * bottom-corner drawable as focus enters and leaves, passing the layout and text ids to
 * ActRegisterCard.setFieldHighlight.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActRegisterCard;

final public class BirthdayFocusListener implements View.OnFocusChangeListener {
    final ActRegisterCard card;

    public BirthdayFocusListener(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int backgroundRes;
        if (hasFocus) {
            backgroundRes = R.drawable.mol_bottom_cornes_select;
        } else {
            backgroundRes = R.drawable.mol_bottom_cornes;
        }
        ActRegisterCard.setFieldHighlight(card, R.id.lytBirthday, R.id.txtBirthday, backgroundRes);
    }
}
