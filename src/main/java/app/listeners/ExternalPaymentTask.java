package app.listeners;

import br.com.telletec.taxion.ui.ActPayment;

/**
 * Runnable that hands stored payment fields to the payment dispatcher. Any exception is logged,
 * so the caller gets no failure signal.
 */
public final class ExternalPaymentTask implements Runnable {
	public final ActPayment payment;
	public final String paymentValue;
	public final String paymentId;
	public final String paymentType;
	public final String paymentNote;

	public ExternalPaymentTask(ActPayment payment, String paymentValue, String paymentId, String paymentType, String paymentNote) {
		this.payment = payment;
		this.paymentValue = paymentValue;
		this.paymentId = paymentId;
		this.paymentType = paymentType;
		this.paymentNote = paymentNote;
	}

	@Override
	public void run() {
		try {
			payment.dispatcher.sendPayment(paymentValue, paymentId, paymentType, paymentNote);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
