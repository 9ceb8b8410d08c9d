/*
 * Sends a credit-card payment through the payment screen's dispatcher, using the given code and
 * message plus the ride's coordinates.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActPayment;

public final class PaymentRunnable implements Runnable
{
    public final String paymentCode;
    public final String paymentMessage;
    public final ActPayment payment;

    public PaymentRunnable(ActPayment payment, String paymentId, String paymentMessage)
    {
        this.payment = payment;
        this.paymentCode = paymentId;
        this.paymentMessage = paymentMessage;
    }

    @Override
    public final void run()
    {
        // Any exception from the send, including one from a missing ride, is swallowed, so run
        // never throws and the caller gets no failure signal.
        try
        {
            payment.dispatcher.sendCredicardPayment(paymentCode, paymentMessage, payment.ride.latitude, payment.ride.longitude);
        }
        catch (Exception ignored) {}
    }
}
