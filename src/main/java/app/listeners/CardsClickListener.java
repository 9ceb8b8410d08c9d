/*
 * Opens the new-card registration screen on ActCards when the view is clicked.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActCards;

/**
 * Abre o cadastro de um novo cartão.
 */
public final class CardsClickListener implements View.OnClickListener {
    public final ActCards cards;

    public CardsClickListener(ActCards cards) {
        this.cards = cards;
    }

    @Override
    public void onClick(View v) {
        cards.openRegisterCard();
    }
}
