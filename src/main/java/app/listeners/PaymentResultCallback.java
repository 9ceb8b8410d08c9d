/*
 * Receives results for the payment screen and writes them straight into ActPaymentNew. The
 * discount answer lands in discountAllowed, which PaymentResultHandler reads when a method offers
 * several discount values. The refresh rebuilds paymentList from App.appState.settings.items and
 * the activity's current payment, so the list shows whatever settings.items holds at that moment.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.App;

import adapters.PaymentAdapter2;

import app.model.ListItem;
import app.model.TaxiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for the payment screen; only onChanged (the discount answer) and onProgress (the area refreshed) react,
 * every other event is ignored.
 */
final public class PaymentResultCallback implements TaxiCallback {
    /**
     * The screen whose fields these callbacks update.
     */
    final ActPaymentNew activity;

    public PaymentResultCallback(ActPaymentNew activity) {
        this.activity = activity;
    }

    @Override
	public final void onChanged(CallbackResult result, Object data) {
        // On any result other than SUCCESS, discountAllowed keeps its previous value.
        if (result == CallbackResult.SUCCESS) {
            // data must be an Integer here; a value of 1 makes PaymentResultHandler open the
            // set-off choice instead of taking the first discount.
            Integer value = (Integer) data;
            // Example: data 1 sets discountAllowed to 1, so a method with discounts ["3","6"]
            // later opens set-off; data 0 makes that method take 3.
            activity.discountAllowed = value.intValue();
        }
	}

    @Override
    public void onSaved(CallbackResult result, Object data) {

    }

    @Override
    public void onAccepted(CallbackResult result) {

    }

    @Override
    public void onRequested(CallbackResult result) {

    }

    @Override
    public void onRated(CallbackResult result) {

    }

    /**
     * A new PaymentAdapter2 is built on each success rather than updating the old one;
     * activity.payment may still be null if no method has been picked yet.
     */
    @Override
    public void onProgress(CallbackResult result, int progress) {
        // The area refreshed after a card was registered (request 106): its methods carry the new card.
        if (result == CallbackResult.SUCCESS)
            activity.paymentList.setAdapter(new PaymentAdapter2(App.appState.settings.items, activity.payment));
    }

    @Override
    public void onFailed(CallbackResult result) {

    }

    @Override
    public void onRemoved(CallbackResult result) {

    }

    @Override
    public void onSucceeded(CallbackResult result) {

    }

    @Override
    public void onDetails(CallbackResult result, String title, String message) {

    }

    @Override
    public void onResponse(CallbackResult result, String response) {

    }

    @Override
    public void onTimedOut(CallbackResult result) {

    }

    @Override
    public void onDispatchList(CallbackResult result, ArrayList<ListItem> items) {

    }

    @Override
    public void onCount(CallbackResult result, Integer count) {

    }

    @Override
    public void onObject(Object data) {

    }

    @Override
    public void onStatusChanged(CallbackResult result) {

    }

    @Override
    public void onCleared(CallbackResult result) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onList(List items) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onAlert(CallbackResult result, String title, String message) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onNoData() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onPayload(CallbackResult result, Object data) {

    }

    @Override
    public void onLogout() {

    }
}
