/*
 * Sets up the main screen's map once it is ready and decides how to present the user's position.
 * onMapReady stores the map on ActMain. Only with a location permission, or below API 23, does it
 * enable the location layer, trim the controls and install ActMainCallback. After that, statusApp
 * false centres on the stored vehicle position and starts the location timer. With statusApp true
 * it redraws taxi markers, restarts the position refresh, and then reopens address editing,
 * retries location or shows the address.
 */
package br.com.telletec.taxion.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import br.com.telletec.taxion.gp.R;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import androidx.core.content.ContextCompat;

import maps.CameraUpdateFactory;
import maps.GoogleMap;
import maps.OnMapReadyCallback;
import java.util.Timer;
import app.listeners.MainLocationTask;
import app.listeners.MainStartupRunnable;

public final class ActMainLocationListener implements OnMapReadyCallback {

    public final ActMain actMain;

    public ActMainLocationListener(ActMain c) {
        this.actMain = c;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        actMain.mapa = googleMap;

        // Without either permission the method ends after storing the map, so none of the setup
        // below runs and the map stays unconfigured.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {

            try {
                // The delegate call throws a checked RemoteException, which is rethrown unchecked
                // as RuntimeRemoteException so onMapReady keeps its signature.
                googleMap.delegate.setMyLocationEnabled(true);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);
            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setCompassEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(false);

            // Traffic is shown only when the code_business resource, upper-cased, equals "T1".
            if (App.instance.getString(R.string.code_business).toUpperCase().equals("T1")) {
                try {
                    googleMap.delegate.setTrafficEnabled(true);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
            if(googleMap != null) {
                googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
            }
            try {
                googleMap.delegate.setOnInfoWindowClickListener(new maps.InfoWindowClickDelegate(new ActMainCallback()));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

            if (!actMain.statusApp) {

                if (actMain.weakRef.prefs.getValue("orientation").equals("1")) {
                    ActMain.checkLocationServices(actMain);
                }

                final LatLng currentLocation = new LatLng(App.appState.vehicle.latitude, App.appState.vehicle.longitude);
                actMain.showLocatingMessage(actMain.getString(R.string.lbl_locating));
                actMain.resetLocationUI();
                // A latitude of exactly 0.0 is treated as no stored position, so the camera stays
                // put and no update is scheduled; the timer below still starts.
                if (currentLocation.latitude != 0.0) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 14.0F));
                    ActMain.scheduleLocationUpdate(actMain, null, currentLocation, 0, false);
                }

                actMain.startLocationTimer();

            } else {

                ActMain.updateTaxiMarkers(actMain, actMain.makers);
                actMain.startPositionRefresh(20000L);

                // Address editing wins first. Otherwise a retry needs more than 3 whole seconds
                // since lastOrientation and a RESTART_LOCATION action: 3999 ms divides to 3 and
                // falls through to showAddress, while 4200 ms gives 4 and retries.
                if (actMain.visibleLookEditAddress) {
                    actMain.runOnUiThread(new MainStartupRunnable(actMain));
                } else if (((System.currentTimeMillis() - actMain.lastOrientation) / 1000) > 3 &&
                        (actMain.action == ActMain.LocationAction.RESTART_LOCATION)) {
                    actMain.showLocatingMessage(actMain.getString(R.string.lbl_locating));
                    actMain.resetLocationUI();
                    // MainLocationTask runs 4000 ms later on the Timer's own thread, not the UI
                    // thread.
                    new Timer().schedule(new MainLocationTask(actMain), 4000);

                } else {

                    actMain.showAddress();
                }

            }
        }
    }

}
