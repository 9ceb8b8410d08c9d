/*
 * Runnable that sends a card change through the payment screen's dispatcher, using the payload,
 * token and reference given at construction.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActPayment;

public final class PaymentTask implements Runnable {
   public final ActPayment payment;
   public final String payload;
   public final String token;
   public final String reference;

   public PaymentTask(ActPayment activity, String payload, String token, String reference) {
      this.payment = activity;
      this.payload = payload;
      this.token = token;
      this.reference = reference;
   }

   @Override
   public final void run() {
      try {
         // Any exception from sendChangeCard is caught and discarded here, so run() itself never
         // throws.
         this.payment.dispatcher.sendChangeCard(this.payload, this.token, this.reference);
      } catch (Exception e) {
      }

   }
}
