/*
 * Map callback for the main screen that fills the pending ride order from search and status
 * results and moves the user to the next step. Search results store notes and reference and
 * refresh the estimate. A successful status for request 10 sets the origin and picks the next
 * screen. Place lists go to the route loader on the UI thread.
 */
package app.listeners;

import java.util.ArrayList;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;
import app.model.Identity;
import app.model.MapCallback;
import app.model.Place2;
import app.model.RideOrder;
import app.model.TripDetails;

import com.google.android.gms.maps.model.LatLng;

/**
 * MapCallback for ActMainNew.
 */
public final class MainRequestListener implements MapCallback {

    public final ActMainNew mainNew;

    public MainRequestListener(ActMainNew mainNew) {
        this.mainNew = mainNew;
    }

    @Override
    public final void onPlace(LatLng coordinate, String status) {
    }

    @Override
    public final void onSearchResult(int requestCode, String notes, String reference, Identity identity) {
        ActMainNew a = mainNew;
        RideOrder ride = a.ride;
        ride.notes      = notes;
        ride.reference  = reference;
        // EstimateUpdater gets the same notes and reference already written into the ride, plus
        // the request code.
        a.runOnUiThread(new EstimateUpdater(a, notes, reference, requestCode));
    }

    @Override
    public final void onStatus(MapCallback.StatusCode status, int requestCode, Place2 place) {
        ActMainNew a = mainNew;
        // The dialog is dismissed for every status, including codes other than 10, which do
        // nothing else.
        a.dialog.dismiss();
        if (requestCode == 10) {
            if (status == MapCallback.StatusCode.SUCCESS) {
                RideOrder ride = a.ride;
                ride.origin = place;
                TripDetails details = ride.details;
                // With trip details and no review required, the ride request is shown directly;
                // when details is null, the flow always falls through to openPaymentStep.
                if (details != null && !App.appState.settings.reviewRequired) {
                    a.showRideRequest(ride);
                } else if (details != null && a.position.latitude == details.location.latitude) {
                    a.openPayment(2006);
                } else {
                    a.openPaymentStep(2006);
                }
            } else {
                a.showMessage(
                    "N\u00e3o foi poss\u00edvel carregar a solicita\u00e7\u00e3o, tente novamente!",
                    4,
                    null,
                    a.getString(R.string.lbl_ok));
            }
        }
    }

    @Override
    public final void onPlaceList(ArrayList list) {
        ActMainNew a = mainNew;
        SuspensionDialog dialog = a.dialog;
        // Here the dialog is checked for null and for being shown, unlike in onStatus, so a list
        // may arrive when no dialog is open.
        if (dialog != null && dialog.isShowing()) {
            a.dialog.dismiss();
        }
        a.runOnUiThread(new MainRouteLoader(a, list));
    }
}
