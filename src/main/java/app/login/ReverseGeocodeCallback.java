/*
 * Turns the first result of a map SDK geocode search into an Address2 and gives it to the
 * controller's address listeners. It acts only when errorCode is NONE, the list is non-empty, and
 * the first location has at least one access point. Otherwise no listener is called.
 */
package app.login;

import app.model.Address2;
import app.model.Identity;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.GeocodeResult;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.NavigationPosition;
import com.here.android.mpa.search.ResultListener;

import java.util.List;

public final class ReverseGeocodeCallback implements ResultListener {
    public final LocationController controller;

    @Override
    public final void onCompleted(Object result, ErrorCode errorCode) {
        List results = (List) result;
        if (errorCode == ErrorCode.NONE && results != null && results.size() > 0) {
            // Only the first GeocodeResult is used; any later ones are ignored.
            Location location = ((GeocodeResult) results.get(0)).getLocation();
            if (location != null && location.getAccessPoints() != null && !location.getAccessPoints().isEmpty()) {
                Address2 address = new Address2();
                address.street = (location.getAddress().getStreet());
                address.city = (location.getAddress().getCity());
                address.district = (location.getAddress().getDistrict());
                location.getAddress().getState();
                address.houseNumber = (location.getAddress().getHouseNumber());
                address.complement = ("");
                address.reference = ("");
                address.details = (new Identity(""));
                // A location with no access points notifies nobody.
                address.setLatitude(((NavigationPosition) location.getAccessPoints().get(0)).getCoordinate().getLatitude());
                address.setLongitude(((NavigationPosition) location.getAccessPoints().get(0)).getCoordinate().getLongitude());
                address.error = (null);
                address.parsed = (1);
                // The point is passed as null because this callback is given no query point.
                LocationController.notifyAddress(this.controller, null, address);
            }
        }

    }

    public ReverseGeocodeCallback(LocationController controller) {
        super();
        this.controller = controller;
    }
}
