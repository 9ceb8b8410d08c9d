/*
 * Switches the card number field's top-corner background between its selected and plain versions
 * as focus changes. It uses the screen's static helper with the layout and label ids, and unlike
 * the other focus listeners it passes no text color.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActRegisterCard;

public final class RegisterCardFocusListener implements View.OnFocusChangeListener {
    private final ActRegisterCard card;

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        final int backgroundResId = hasFocus ? R.drawable.mol_top_cornes_select : R.drawable.mol_top_cornes;
        ActRegisterCard.setFieldHighlight(card, R.id.lytCardNumber, R.id.txtCardNumber, backgroundResId);
    }

    public RegisterCardFocusListener(ActRegisterCard card) {
        this.card = card;
    }
}
