/*
 * On click, starts payment for the screen's ride according to its payment type. "CS" runs a
 * PaymentRunnable with the ride's id and price, and "E" runs an ExternalPaymentTask with type "E"
 * and "0" as its last argument, both on the UI thread.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActPayment;

public final class PaymentClickListener2 implements View.OnClickListener {
    public final ActPayment payment;

    public PaymentClickListener2(ActPayment payment) {
        this.payment = payment;
    }

    @Override
    public final void onClick(View v) {
        // paymentType must be non-null, since equals is called on it.
        if (this.payment.ride.paymentType.equals("CS")) {
            this.payment.runOnUiThread(new PaymentRunnable(this.payment, this.payment.ride.id, this.payment.ride.price));
        } else if (this.payment.ride.paymentType.equals("E")) {
            this.payment.runOnUiThread(new ExternalPaymentTask(this.payment, this.payment.ride.id, "E", this.payment.ride.price, "0"));
        } else {
            this.payment.ride.price.replace(",", ".");
        }
    }
}
