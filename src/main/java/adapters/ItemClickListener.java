/*
 * Click listener tied to one PaymentMethod: each click passes that method to whatever object sits
 * in PaymentAdapter2's static listener field, cast to PaymentResultHandler. A failed cast or any
 * exception from the callback is caught and ignored.
 */
package adapters;

import android.view.View;

import app.listeners.PaymentResultHandler;
import app.model.PaymentMethod;

public final class ItemClickListener implements View.OnClickListener {

	// ==========================================
    // Members
	// ==========================================

	public final PaymentMethod item;

	// ==========================================
    // Constructor
	// ==========================================

	public ItemClickListener(PaymentMethod item) {
		this.item = item;
	}

	// ==========================================
    // OnClickListener Methods
	// ==========================================

	@Override
	public void onClick(View view) {
		try {
			((PaymentResultHandler) PaymentAdapter2.listener).onPaymentSelected(item);
		} catch (Exception e) {}
	}

}
