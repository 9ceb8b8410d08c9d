package app.listeners;

import br.com.telletec.taxion.ui.ActPaymentNew;

/**
 * Asks the payment screen's dispatcher for area information at the current position after making
 * sure it has a token.
 */
public final class PaymentRunnable2 implements Runnable {
	public final ActPaymentNew activity;

	@Override
	public final void run() {
		// ensureToken runs before the request so that fetchAreaInfo has a token to send. The
		// coordinates go in as decimal strings, together with the payment status.
		this.activity.dispatcher.ensureToken();
		this.activity.dispatcher.fetchAreaInfo(-1, String.valueOf(this.activity.position.latitude), String.valueOf(this.activity.position.longitude), true, this.activity.payment.status, true);
	}

	public PaymentRunnable2(ActPaymentNew actPaymentNew) {
		this.activity = actPaymentNew;
	}
}
