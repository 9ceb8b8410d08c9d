/*
 * Passes the geocoding client's address results to LocationController's map listeners, turning the
 * call's outcome into a success or failure status.
 */
package app.login;

import app.api.GeocodingClient.GeocodingListener;
import app.model.MapCallback.StatusCode;
import app.model.Outcome;

import com.google.android.gms.maps.model.LatLng;

public final class GeocodeCallback implements GeocodingListener {
    public final LocationController controller;

    @Override
    public final void onAddressResult(Outcome outcome, LatLng point, String address) {
        // Any outcome other than SUCCESS is reported as FAILURE. The point and address are
        // forwarded unchanged in both cases.
        if (outcome == Outcome.SUCCESS)
            LocationController.notifyListeners(controller, StatusCode.SUCCESS, point, address);
        else {
            LocationController.notifyListeners(controller, StatusCode.FAILURE, point, address);
        }
    }

    public GeocodeCallback(LocationController locationController) {
        super();
        this.controller = locationController;
    }

}
