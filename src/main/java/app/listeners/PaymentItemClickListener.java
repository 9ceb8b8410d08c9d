/*
 * Handles a pick in the payment method list dialog. It records the chosen card and the discount
 * count, then finishes the payment screen or opens the set-off screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import br.com.telletec.taxion.ui.ActPaymentNew;

import adapters.CardListAdapter;
import app.model.PaymentMethod;
import app.model.TripDetails;

public final class PaymentItemClickListener implements DialogInterface.OnClickListener {
	public final ActPaymentNew activity;
	public final ListAdapter adapter;

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		PaymentMethod paymentMethod = (PaymentMethod) this.adapter.getItem(i);
		// The card is taken from the picked method's card list at the same index as the clicked
		// row.
		this.activity.payment.origin = paymentMethod.cards.get(i);
		int i2 = this.activity.payment.status;
		// Status 3 or 4, or a method with no discounts, takes the tail path and sets the count to
		// 0.
		if ((i2 == 3 || i2 == 4 || paymentMethod.discounts.size() == 0) ? false : true) {
			// With one discount its value is parsed as the count. With several, the set-off screen
			// opens only when discountAllowed is 1, and otherwise the first value is used.
			// Example: ["3","6"] with discountAllowed 0 gives count 3. A non-numeric value makes
			// parseInt throw.
			if (paymentMethod.discounts.size() == 1) {
				this.activity.payment.count = Integer.parseInt((String) paymentMethod.discounts.get(0));
			} else if (this.activity.discountAllowed == 1) {
				// the set-off screen's result (105) finishes the screen
				ActPaymentNew.openSetOff(this.activity, paymentMethod);
				return;
			} else {
				this.activity.payment.count = Integer.parseInt((String) paymentMethod.discounts.get(0));
			}
			this.activity.finishWithPayment(true);
			return;
		}
		TripDetails tripDetails = this.activity.payment;
		tripDetails.count = 0;
		this.activity.finishWithPayment(true);
	}

	public PaymentItemClickListener(ActPaymentNew actPaymentNew, CardListAdapter listAdapter) {
		this.activity = actPaymentNew;
		this.adapter = listAdapter;
	}
}
