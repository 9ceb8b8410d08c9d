/*
 * Runnable holding the payment activity and a MapArea. When run, it forwards the area to the
 * dispatcher with 0 and true; any exception, including one from a null dispatcher, is dropped, so
 * run never throws.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActPaymentNew;
import app.model.MapArea;

/**
 * Calls fetchTxOnDiscount(0, item, true) on the payment activity's dispatcher, ignoring errors.
 */
public final class PaymentSaveRunnable implements Runnable {

    public final ActPaymentNew paymentActivity;
    public final MapArea item;

    public PaymentSaveRunnable(ActPaymentNew paymentActivity, MapArea item) {
        this.paymentActivity = paymentActivity;
        this.item = item;
    }

    @Override public final void run() {
        try {
            paymentActivity.dispatcher.fetchTxOnDiscount(0, this.item, true);
        } catch (Exception e) {}
    }
}
