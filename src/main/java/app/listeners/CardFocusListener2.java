/*
 * Swaps the CPF row's background between the selected and the plain middle-corner drawable as the
 * field gains or loses focus, using the activity's static highlight helper.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActRegisterCard;

public final class CardFocusListener2 implements View.OnFocusChangeListener {
    public final ActRegisterCard card;

    public CardFocusListener2(ActRegisterCard activity) {
        this.card = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i;
        // z is true when the view has just gained focus.
        if (z) {
            i = R.drawable.mol_middle_cornes_select;
        } else {
            i = R.drawable.mol_middle_cornes;
        }
        ActRegisterCard.setFieldHighlight(card, R.id.lytCPF, R.id.txtCPF, i);
    }
}
