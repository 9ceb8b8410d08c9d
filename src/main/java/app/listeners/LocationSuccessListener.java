/*
 * Handles the last known location while a ride is being ordered. It stores the position, looks up
 * the nearest address, makes it the ride's origin, then picks the next step. A null location
 * instead closes the dialog and opens the address screen.
 */
package app.listeners;

import android.location.Location;

import app.model.Place2;
import app.model.RideOrder;
import app.model.TripDetails;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationSuccessListener implements OnSuccessListener<Location> {
    public final ActMainNew activity;
    public final int index;

    public LocationSuccessListener(ActMainNew activity) {
        this.activity = activity;
        // index is always 10 and is only passed on to geocodeRetry.
        this.index = 10;
    }

    @Override
    public final void onSuccess(Location location) {
        if (location != null) {
            this.activity.position = new LatLng(location.getLatitude(), location.getLongitude());
            Place2 place = ActMainNew.findNearestAddress(this.activity, this.activity.position);
            // When no address is found near the position, geocoding is retried and the ride's
            // origin is left as it was.
            if (place == null) {
                this.activity.pollingController.geocodeRetry(this.index, this.activity.position);
                return;
            }
            RideOrder ride = this.activity.ride;
            ride.origin = place;
            TripDetails details = ride.details;
            // With details and no review required, the ride request is shown. With details and a
            // review required, an exact latitude match with the details' location opens payment,
            // and anything else opens the payment step. Without details, the payment step always
            // opens.
            if (details != null && !App.appState.settings.reviewRequired) {
                this.activity.showRideRequest(ride);
                return;
            } else if (details != null && this.activity.position.latitude == details.location.latitude) {
                this.activity.openPayment(2006);
                return;
            } else {
                this.activity.openPaymentStep(2006);
                return;
            }
        }
        this.activity.dialog.dismiss();
        this.activity.openAddress(2000, 1, 2, null);
    }
}
