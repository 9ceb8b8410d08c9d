/*
 * Highlights the card-validity field of the card registration screen while it has focus, using the
 * screen's static setFieldHighlight.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActRegisterCard;

public final class CardValidFocusListener implements View.OnFocusChangeListener {

	public final ActRegisterCard card;

    public CardValidFocusListener(ActRegisterCard actCard) {
		this.card = actCard;
    }

	public final void onFocusChange(View view, boolean hasFocus) {
        // Only the drawable depends on focus: the selected middle-corner version when focused, the
        // plain one otherwise.
        ActRegisterCard.setFieldHighlight(card, R.id.lytCardValid, R.id.txtCardValid, hasFocus ? R.drawable.mol_middle_cornes_select : R.drawable.mol_middle_cornes);
	}
}
