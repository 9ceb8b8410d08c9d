/*
 * Click handler that locates the user again on the main screen. It clears the session, shows a
 * locating message and resets the location UI. It then takes the last known position from the HERE
 * positioning manager or from the Google map's my-location layer, depending on the settings. A
 * known position goes to fetchCurrentLocation; otherwise refreshLocation is asked to find one, and
 * any exception in this path is swallowed.
 */
package app.listeners;

import android.location.Location;
import android.os.RemoteException;
import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoPosition;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.here.android.mpa.common.PositioningManager;

import maps.GoogleMap;

public final class LocateClickListener implements View.OnClickListener {

    public final ActMain activity;

    public LocateClickListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            final ActMain a = activity;
            App.session = null; // reset session
            final String msg = a.getString(R.string.lbl_locating);

            a.showLocatingMessage(msg);
            a.resetLocationUI();

            if (App.appState.settings.canUseHereMap()) {
                GeoPosition hereLastPosition = PositioningManager.getInstance().getLastKnownPosition();

                if (hereLastPosition != null) {
                    final LatLng currentLocation = new LatLng(
                            hereLastPosition.getCoordinate().getLatitude(), hereLastPosition.getCoordinate().getLongitude());
                    a.fetchCurrentLocation(currentLocation);
                    // Returning here skips the refreshLocation fallback below.
                    return;
                }

            } else {
                GoogleMap googleMapHelper = a.mapa;
                Location mapLocation;

                try {
                    // The map delegate throws the checked RemoteException, which is rewrapped as
                    // the unchecked RuntimeRemoteException and then swallowed by the outer catch.
                    mapLocation = googleMapHelper.delegate.getMyLocation();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }

                // A null location, meaning the my-location layer has no position, falls through to
                // refreshLocation.
                if (mapLocation != null) {
                    final LatLng currentLocation = new LatLng(
                            mapLocation.getLatitude(), mapLocation.getLongitude());
                    a.fetchCurrentLocation(currentLocation);
                    return;
                }
            }

            // no known position yet
            ActMain.refreshLocation(a);

        } catch (Exception e) {
            // locating errors are ignored
        }
    }
}
