/*
 * Reacts to callbacks from the cards screen's requests. Of all the callback's events, only onSaved
 * with a SUCCESS result does anything. On the UI thread it drops the given card from the adapter's
 * list, the screen's own card list and the app-wide places setting, and tells the adapter to
 * redraw.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActCards;
import br.com.telletec.taxion.ui.App;

import adapters.CardListAdapter;
import app.model.CreditCard;
import app.model.ListItem;
import app.model.TaxiCallback;

import java.util.ArrayList;
import java.util.List;

public final class CardsListener implements TaxiCallback {
    public final ActCards cards;

    public CardsListener(ActCards cards) {
        this.cards = cards;
    }

    /**
     * The empty handlers exist only to satisfy TaxiCallback; these events are accepted and ignored
     * here.
     */
    @Override
    public final void onObject(Object value) {
    }

    @Override
    public final void onSucceeded(CallbackResult result) {
    }

    @Override
    public final void onRequested(CallbackResult result) {
    }

    /**
     * card is final so the posted Runnable can capture it, and it must be a CreditCard because it
     * is cast for the adapter removal.
     */
    @Override
    public final void onSaved(CallbackResult result, final Object card) {
        if (result == CallbackResult.SUCCESS) {
            // The lists back on-screen views, so the removal is posted to the UI thread rather
            // than done on the calling thread.
            this.cards.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    CardListAdapter adapter = CardsListener.this.cards.cardAdapter;
                    // remove(Object) drops only the first element equal to the card; if none
                    // matches, the list is left unchanged.
                    adapter.cards.remove((CreditCard) card);
                    adapter.notifyDataSetChanged();
                    // The same object is then removed from the screen's list and from
                    // App.appState.settings.places, keeping all three collections in step.
                    CardsListener.this.cards.cards.remove(card);
                    App.appState.settings.places.remove(card);
                }
            });
        }
    }

    @Override
    public final void onFailed(CallbackResult result) {
    }

    @Override
    public final void onNoData() {
    }

    @Override
    public final void onDetails(CallbackResult result, String title, String message) {
    }

    @Override
    public final void onAlert(CallbackResult result, String title, String message) {
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onAccepted(CallbackResult result) {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onResponse(CallbackResult result, String response) {
    }

    @Override
    public final void onRated(CallbackResult result) {
    }

    @Override
    public final void onCleared(CallbackResult result) {
    }

    @Override
    public final void onStatusChanged(CallbackResult result) {
    }

    @Override
    public final void onList(List list) {
    }

    @Override
    public final void onCount(CallbackResult result, Integer count) {
    }

    @Override
    public final void onTimedOut(CallbackResult result) {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onPayload(CallbackResult result, Object payload) {
    }

    @Override
    public final void onDispatchList(CallbackResult result, ArrayList<ListItem> items) {
    }

    @Override
    public final void onProgress(CallbackResult result, int n) {
    }

    @Override
    public final void onRemoved(CallbackResult result) {
    }

    @Override
    public final void onLogout() {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onChanged(CallbackResult result, Object object) {
    }
}
