/*
 * Builds the card list adapter from ActCards' card data, stores it on the activity and attaches it
 * to the list view.
 */
package app.listeners;

import android.util.Log;

import adapters.CardListAdapter;
import br.com.telletec.taxion.ui.ActCards;

/**
 * Monta o adaptador da lista de cartões.
 */
public final class CardsLoadRunnable implements Runnable {
    public final ActCards cards;

    public CardsLoadRunnable(ActCards cards) {
        this.cards = cards;
    }

    @Override
    public void run() {
        try {
            // The adapter is kept in cards.cardAdapter so the activity can reach it later.
            cards.cardAdapter = new CardListAdapter(cards, cards.cards, true, null);
            CardListAdapter adapter = cards.cardAdapter;
            // cardActionListener is static, so this listener applies to every CardListAdapter
            // instance, not just this one.
            CardListAdapter.cardActionListener = new CardListAdapter.CardActionListener() {
            };
            cards.cardList.setAdapter(adapter);
        } catch (Exception e) {
            Log.e(cards.screenTag, "loadDataRequiredFields: " + e.getMessage());
        }
    }
}
