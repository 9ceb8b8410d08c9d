/*
 * Result callback for the cards screen that reacts only to results and updates. Both dismiss the
 * screen's dialog. An update with code 1 also carries a credit card, which is handed to a runnable
 * on the UI thread. The other callbacks do nothing.
 */
package app.listeners;

import app.model.CreditCard;
import app.model.ResultCallback;
import br.com.telletec.taxion.ui.ActCards;

public final class CardsDialogListener implements ResultCallback {
    public final ActCards cards;

    @Override
    public final void onChange(int i, Object obj) {
    }

    @Override
    public final void onDetails(Object obj, Object obj2, Object obj3, String str) {
    }

    @Override
    public final void onError(int i) {
    }

    @Override
    public final void onResult(int i, Object obj) {
        this.cards.dialog.dismiss();
    }

    @Override
    public final void onStatus(int i) {
    }

    @Override
    public final void onUpdate(int i, Object obj) {
        this.cards.dialog.dismiss();
        // Only code 1 casts obj to CreditCard; any other code just closes the dialog.
        if (i == 1) {
            CreditCard creditCard = (CreditCard) obj;
            ActCards actCards = this.cards;
            actCards.runOnUiThread(new CardsLoadRunnable2(this.cards, creditCard));
        }
    }

    public CardsDialogListener(ActCards actCards) {
        this.cards = actCards;
    }
}
