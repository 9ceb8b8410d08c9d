package br.com.telletec.taxion.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import br.com.telletec.taxion.gp.R;
import com.google.android.gms.maps.model.LatLng;
import java.util.Timer;
import app.listeners.MainLocationTask;
import app.listeners.MainStartupRunnable;

public final class ActMainLocationListener implements c5.d_2 {

    public final ActMain actMain;

    public ActMainLocationListener(ActMain c) {
        this.actMain = c;
    }

    /**
     * Configures the map once it is ready and restores or starts location tracking, only when
     * location permission is held (always true below API 23).
     */
    @Override
    public void a(c5.b_2 googleMap) {
        actMain.mapHelper = googleMap;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (j0.a_2.a(App.instance, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) || (j0.a_2.a(App.instance, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {

            try {
                googleMap.a.Q0();
            } catch (RemoteException e) {
                throw new e5.i_2(e);
            }
            googleMap.g().s(false);
            googleMap.g().t(true);
            c.g_2 uiSettings = googleMap.g();
            try {
                ((d5.e_2) uiSettings.a).H0();
            } catch (RemoteException e) {
                throw new e5.i_2(e);
            }
            googleMap.g().r();

            // Applied only for business code T1, compared case-insensitively.
            if (App.instance.getString(R.string.code_business).toUpperCase().equals("T1")) {
                try {
                    googleMap.a.z0();
                } catch (RemoteException e) {
                    throw new e5.i_2(e);
                }
            }
            // This check follows calls that already used googleMap, so it never changes the
            // outcome.
            if(googleMap != null) {
                googleMap.g().q();
            }
            try {
                googleMap.a.G0(new c5.e_2(new ActMainCallback()));
            } catch (RemoteException e) {
                throw new e5.i_2(e);
            }

            // A fresh start centres on the stored vehicle position; a restored screen redraws
            // markers and resumes refreshing.
            if (!actMain.restored) {

                if (App.appState.vehicle.locationFlag.equals("1")) {
                    ActMain.checkLocationServices(actMain);
                }

                final LatLng currentLocation = new LatLng(App.appState.vehicle.latitude, App.appState.vehicle.longitude);
                actMain.showLocatingMessage(actMain.getString(R.string.lbl_locating));
                actMain.resetLocationUI();
                // A latitude of exactly 0.0 is treated as no known position, so the camera is not
                // moved.
                if (currentLocation.a != 0.0) {
                    googleMap.h(c5.c_2.d(currentLocation, 14.0F));
                    ActMain.scheduleLocationUpdate(actMain, null, currentLocation, 0, false);
                }

                actMain.startLocationTimer();

            } else {

                ActMain.updateTaxiMarkers(actMain, actMain.makers);
                // Positions are refreshed every 20000 ms, that is 20 seconds.
                actMain.startPositionRefresh(20000L);

                if (actMain.editAddressVisible) {
                    actMain.runOnUiThread(new MainStartupRunnable(actMain));
                } else if (((System.currentTimeMillis() - actMain.lastOrientation) / 1000) > 3 &&
                        (actMain.locationAction == ActMain.LocationAction.RESTART_LOCATION)) {
                    actMain.showLocatingMessage(actMain.getString(R.string.lbl_locating));
                    actMain.resetLocationUI();
                    // The location task runs once, 4 seconds later, on a new Timer thread.
                    new Timer().schedule(new MainLocationTask(actMain), 4000);

                } else {

                    actMain.showAddress();
                }

            }
        }
    }

}
