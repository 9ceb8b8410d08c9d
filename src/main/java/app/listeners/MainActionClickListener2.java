/*
 * Main action click: opens the payment step when the ride has no details or the current latitude
 * differs from the stored detail location, otherwise opens payment directly, both with request
 * 2001.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;

final public class MainActionClickListener2 implements View.OnClickListener {
    final ActMainNew activity;

    public MainActionClickListener2(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only latitude is compared, by exact double equality, so a change in longitude alone
        // still counts as the same place.
        if (activity.ride.details == null || activity.position.latitude != activity.ride.details.location.latitude) {
            activity.openPaymentStep(2001);
        } else {
            activity.openPayment(2001);
        }
    }
}
