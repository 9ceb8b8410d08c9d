/*
 * Runs when a card is picked in the payment dialog. It compares the card's identifier with the
 * ride's current one and, only if they differ, posts a PaymentTask with the ride id, the old
 * identifier and the new one.
 */
package app.listeners;

import android.content.DialogInterface;

import br.com.telletec.taxion.ui.ActPayment;
import br.com.telletec.taxion.ui.App;

import app.model.CreditCard;

public final class PaymentMethodClickListener implements DialogInterface.OnClickListener {
    public final ActPayment payment;

    public PaymentMethodClickListener(ActPayment actPayment) {
        this.payment = actPayment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // The chosen position indexes settings.places, so the dialog's items must be in that
        // list's order.
        CreditCard card = App.appState.settings.places.get(position);
        // Picking the card the ride already uses does nothing.
        if (!card.userCardIdentifier.equals(this.payment.ride.userCardIdentifier)) {
            ActPayment actPayment = this.payment;
            String str = actPayment.ride.id;
            String str2 = actPayment.ride.userCardIdentifier;
            String str3 = card.userCardIdentifier;
            actPayment.runOnUiThread(new PaymentTask(actPayment, str, str2, str3));
        }
    }
}
