/*
 * Highlights the card-name field on the card registration screen while it has focus. It passes the
 * selected middle-corner drawable on focus, or the plain one on blur, to the screen's static
 * helper.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActRegisterCard;

public final class CardFocusListener implements View.OnFocusChangeListener
{
    public final ActRegisterCard card;

    public void onFocusChange(View view, boolean hasFocus)
    {
        int drawable = hasFocus ? R.drawable.mol_middle_cornes_select : R.drawable.mol_middle_cornes;
        ActRegisterCard.setFieldHighlight(card, R.id.lytCardName, R.id.txtCardName, drawable);
    }

    public CardFocusListener(ActRegisterCard card)
    {
        this.card = card;
    }
}
