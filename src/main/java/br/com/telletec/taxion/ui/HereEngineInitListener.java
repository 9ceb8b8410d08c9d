/*
 * Finishes main-screen map setup once the HERE engine has initialised, following the same flow as
 * ActMainLocationListener. On success, and only with a location permission or below API 23, it
 * configures the map, starts positioning and then takes the same statusApp branches. The first
 * branch centres on the stored vehicle position and starts the location timer. The other redraws
 * taxi markers, restarts the position refresh, and then opens address editing, runs a delayed
 * retry or shows the current address. On an init error it switches the HERE settings off and calls
 * setupAddressInput and setupMap.
 */
package br.com.telletec.taxion.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.gp.R;
import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.mapping.Map;
import app.listeners.MainLocationTask;
import app.listeners.MainStartupRunnable;

import java.util.Timer;

public final class HereEngineInitListener implements OnEngineInitListener {

    public final ActMain activity;

    public HereEngineInitListener(ActMain c) {
        this.activity = c;
    }

    @Override
    public void onEngineInitializationCompleted(Error error) {

        if (error == OnEngineInitListener.Error.NONE) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)) {

                activity.mMap = activity.mapHere.getMap();
                activity.mMap.setExtendedZoomLevelsEnabled(false);
                activity.mMap.setProjectionMode(Map.Projection.MERCATOR);
                activity.mMap.setLandmarksVisible(true);
                activity.mMap.setExtrudedBuildingsVisible(true);

                // Start PositioningManager
                final PositioningManager positioningManager = PositioningManager.getInstance();
                // The position indicator is shown only when the positioning manager reports that
                // it started.
                final boolean started = positioningManager.start(PositioningManager.LocationMethod.GPS_NETWORK_INDOOR);
                if (started) {
                    activity.mapHere.getPositionIndicator().setVisible(true);
                }

                if (!activity.statusApp) {

                    if (activity.weakRef.prefs.getValue("orientation").equals("1")) {
                        ActMain.checkLocationServices(activity);
                    }

                    final LatLng currentLocation = new LatLng(App.appState.vehicle.latitude, App.appState.vehicle.longitude);
                    activity.showLocatingMessage(activity.getString(R.string.lbl_locating));
                    activity.resetLocationUI();

                    // A latitude of 0.0 means no stored position: the map is neither centred nor
                    // zoomed to 20, and no update is scheduled.
                    if (currentLocation.latitude != 0.0) {
                        activity.mMap.setCenter(new GeoCoordinate(currentLocation.latitude, currentLocation.longitude), Map.Animation.NONE);
                        activity.mMap.setZoomLevel(20);
                        ActMain.scheduleLocationUpdate(activity, null, currentLocation, 0, false);
                    }

                    activity.startLocationTimer();

                } else {

                    ActMain.updateTaxiMarkers(activity, activity.makers);
                    activity.startPositionRefresh(20000L);

                    // A retry after 4000 ms needs more than 3 whole seconds since lastOrientation
                    // plus a RESTART_LOCATION action; e.g. 5200 ms elapsed gives 5 and qualifies.
                    if (activity.visibleLookEditAddress) {
                        activity.runOnUiThread(new MainStartupRunnable(activity));
                    } else if (((System.currentTimeMillis() - activity.lastOrientation) / 1000) > 3 &&
                            (activity.action == ActMain.LocationAction.RESTART_LOCATION)) {
                        activity.showLocatingMessage(activity.getString(R.string.lbl_locating));
                        activity.resetLocationUI();
                        new Timer().schedule(new MainLocationTask(activity), 4000);

                    } else {

                        activity.showAddress();
                    }
                }
            }
        } else {
            // The flags are cleared before setupAddressInput and setupMap are called, so those
            // calls see the HERE options already switched off.
            App.appState.settings.useHereMap = false;
            App.appState.settings.hasTimer = false;
            App.appState.settings.allowHere = false;
            activity.setupAddressInput();
            activity.setupMap();
        }
    }
}
