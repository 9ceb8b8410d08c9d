/*
 * Binds an ActPayment to the ActDispatch.DispatchObserver interface and defines no methods of its
 * own.
 */
package br.com.telletec.taxion.ui;

public final class PaymentDispatchListener implements ActDispatch.DispatchObserver {
    public final ActPayment payment;

    public PaymentDispatchListener(ActPayment payment) {
        this.payment = payment;
    }
}
