/*
 * Shows a chosen credit card's number, holder name and brand icon on the payment screen.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPayment;
import br.com.telletec.taxion.ui.App;

import app.model.CreditCard;
import app.net.AppUtils;

public final class PaymentCardRunnable implements Runnable {
	public final ActPayment payment;
	public final CreditCard card;

	public PaymentCardRunnable(ActPayment payment, CreditCard card) {
		this.payment = payment;
		this.card = card;
	}

	@Override
    public void run() {
		CreditCard creditCard = card;
		// A null card changes nothing, so the card layout keeps its current visibility.
		if (creditCard != null) {
			final ActPayment instance = payment;
            instance.findViewById(R.id.lytCard).setVisibility(View.VISIBLE);
            instance.cardNumberView.setText(creditCard.number);
            instance.cardNameView.setText(creditCard.name);
            // The brand icon comes from AppUtils.cardFlagIcon for the card's brand value.
            instance.cardFlagView.setImageResource(AppUtils.cardFlagIcon(creditCard.brand));
			// The change-card button is only made visible here, never hidden, and only when
			// settings.items is not empty.
			if (App.appState.settings.items.size() > 0) {
                instance.changeCardButton.setVisibility(View.VISIBLE);
            }
		}
	}
}
