/*
 * Callback for the payment screen that reacts to three events: onRemoved, onPayload and onRated.
 * Each of them acts only on SUCCESS, and every other callback method has an empty body. A
 * successful removal or rating closes the screen with result 0. A successful payload stores the
 * chosen card identifier on the ride, looks up that card, and updates the screen on the UI thread.
 */
package app.listeners;

import java.util.ArrayList;
import java.util.List;

import app.model.CreditCard;
import app.model.ListItem;
import app.model.TaxiCallback;
import br.com.telletec.taxion.ui.ActPayment;

/**
 * Trata a troca de cartão e os retornos de sucesso que fecham a tela de pagamento.
 */
public final class PaymentResultListener implements TaxiCallback {
    public final ActPayment payment;

    public PaymentResultListener(ActPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onCount(CallbackResult result, Integer value) {
    }

    @Override
    public void onDispatchList(CallbackResult result, ArrayList<ListItem> dispatchList) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onAlert(CallbackResult result, String message, String tag) {
    }

    @Override
    public void onResponse(CallbackResult result, String tag) {
    }

    @Override
    public void onStatusChanged(CallbackResult result) {
    }

    @Override
    public void onRequested(CallbackResult result) {
    }

    @Override
    public void onSucceeded(CallbackResult result) {
    }

    @Override
    public void onFailed(CallbackResult result) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onObject(Object value) {
    }

    @Override
    public void onList(List objects) {
    }

    @Override
    public void onTimedOut(CallbackResult result) {
    }

    @Override
    public void onDetails(CallbackResult result, String details, String attachment) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onNoData() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onAccepted(CallbackResult result) {
    }

    @Override
    public void onCleared(CallbackResult result) {
    }

    @Override
    public void onSaved(CallbackResult result, Object value) {
    }

    @Override
    public void onChanged(CallbackResult result, Object value) {
    }

    @Override
    public void onRemoved(CallbackResult result) {
        // Any result other than SUCCESS leaves the screen open.
        if (result == CallbackResult.SUCCESS) {
            payment.closeWithResult(0);
        }
    }

    @Override
    public void onPayload(CallbackResult result, Object note) {
        if (result == CallbackResult.SUCCESS) {
            // note must be a String here; any other type throws ClassCastException on the cast.
            String id = (String) note;
            // The ride is updated before the lookup, so ActPayment.findVehicleById searches with
            // the new identifier.
            payment.ride.userCardIdentifier = id;
            final CreditCard temp = ActPayment.findVehicleById(payment.ride.userCardIdentifier);
            // The callback can arrive off the main thread, so the card view update runs through
            // runOnUiThread.
            Runnable r = new PaymentCardRunnable(payment, temp);
            payment.runOnUiThread(r);
        }
    }

    @Override
    public void onRated(CallbackResult result) {
        // Same close as a successful removal: result 0.
        if (result == CallbackResult.SUCCESS) {
            payment.closeWithResult(0);
        }
    }

    @Override
    public void onProgress(CallbackResult result, int value) {
    }
}
