/*
 * Handles payment results on the payment screen. Every result and update closes the progress
 * dialog, and only result id 1 goes on to submit the payment.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActPayment;

import app.model.ResultCallback;

public final class PaymentCallback implements ResultCallback {
	public final ActPayment payment;

	public PaymentCallback(ActPayment payment) {
		this.payment = payment;
	}

	@Override
    public void onError(int id) {

    }

	@Override
    public void onStatus(int id) {

    }

	@Override
    public void onResult(int id, Object obj) {
		final ActPayment instance = payment;
		// The dialog is dismissed for every id, even ones that are ignored.
		instance.dialog.dismiss();
		if (id == 1) {
            // This reads the ride id, so the payment screen must have a ride when id 1 arrives.
            String rideId = instance.ride.id;
			// Id 1 always submits the fixed values "ZR", "-1" and "ZR" for the ride.
			String cardToken = "ZR";
			String timeoutValue = "-1";
			String method = "ZR";
			// The submission runs on the UI thread through ExternalPaymentTask.
			instance.runOnUiThread(new ExternalPaymentTask(instance, rideId, cardToken, timeoutValue, method));
		}
    }

	@Override
    public void onUpdate(int id, Object obj) {
		final ActPayment instance = payment;
		// Updates carry nothing to use here beyond closing the dialog.
		instance.dialog.dismiss();
    }

    @Override
    public void onDetails(Object ride, Object payment, Object total, String summary) {

    }

    @Override
	public void onChange(int id, Object obj) {
    }
}
