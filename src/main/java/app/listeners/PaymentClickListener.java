/*
 * Opens the payment screen for the dispatch screen's current ride. The ride is passed under the
 * "ride" key, and request code 12 lets the dispatch screen recognise the result when it comes
 * back.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActPayment;
import app.model.Ride;

public final class PaymentClickListener implements View.OnClickListener {
    private final ActDispatch dispatch;

    @Override
    public void onClick(View ignored) {
        final Ride ride = dispatch.ride;
        final Intent intent = new Intent(dispatch, ActPayment.class);
        // putExtra accepts the ride only because Ride is Serializable or Parcelable, and the
        // payment screen must read it back under the same "ride" key.
        intent.putExtra("ride", ride);
        dispatch.startActivityForResult(intent, 12);
    }

    public PaymentClickListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }
}
