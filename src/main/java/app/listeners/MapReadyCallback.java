/*
 * Configures the address screen's map once it is ready and decides where its camera points. If a
 * location permission is held, it enables the my-location layer and zoom gestures and turns off
 * the location button, compass, toolbar and indoor picker. With centerOnUser set, the camera is
 * left alone. Otherwise the screen type decides: type 3 centres on the auxiliary address when it
 * has a position, type 4 does the same but falls back to the device's last location, and any other
 * type goes straight to the last location. Every camera move uses zoom 19.
 */
package app.listeners;

import android.location.Location;
import android.os.Build;

import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.location.LocationServices;
import maps.CameraUpdateFactory;
import maps.GoogleMap;
import maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.model.Place2;

public final class MapReadyCallback implements OnMapReadyCallback {
    public final ActAddress address;
    public final boolean centerOnUser;

    public MapReadyCallback(ActAddress actAddress, boolean z) {
        this.address = actAddress;
        this.centerOnUser = z;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        LatLng local;
        // The map is stored before the permission check, so the screen holds it even when
        // configuration stops early.
        this.address.map = googleMap;
        // Without any location permission the map stays unconfigured
        if (Build.VERSION.SDK_INT >= 23) {
            String string = "android.permission.ACCESS_FINE_LOCATION";
            // The method returns only when both permissions are denied; holding either one is
            // enough to continue, and below API 23 the check is skipped.
            if (ContextCompat.checkSelfPermission(App.instance, string) != 0) {
                if (ContextCompat.checkSelfPermission(App.instance, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    return;
                }
            }
        }
        // setMyLocationEnabled requires a location permission, which the check above ensures on
        // API 23 and up.
        this.address.map.setMyLocationEnabled(true);
        this.address.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.address.map.getUiSettings().setZoomGesturesEnabled(true);
        UiSettings uiSettings = this.address.map.getUiSettings();
        uiSettings.setCompassEnabled(false);
        this.address.map.getUiSettings().setMapToolbarEnabled(false);
        this.address.map.getUiSettings().setIndoorLevelPickerEnabled(false);
        // When centerOnUser is true, the method returns without touching the camera.
        if (!this.centerOnUser) {
            Place2 place2;
            Task<Location> task;
            OnSuccessListener<Location> cameraUpdateTask;
            // Type 3 returns without moving when there is no auxiliary address or its latitude is
            // 0.0, which counts as no position; otherwise it falls through to the move at the end.
            if (this.address.screenType == 3) {
                place2 = this.address.auxAddress;
                if (place2 == null) {
                    return;
                }
                if (place2.location.latitude == 0.0d) {
                    return;
                }
            } else if (this.address.screenType != 4) {
                task = LocationServices.getFusedLocationProviderClient(App.instance).getLastLocation();
                cameraUpdateTask = new OnSuccessListener<Location>() {
                    @Override
                    public final void onSuccess(Location location) {
                        if (location != null) {
                            MapReadyCallback.this.address.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 19.0f));
                        }
                    }
                };
                task.addOnSuccessListener(cameraUpdateTask);
                return;
            } else {
                // Type 4 moves straight to a stored auxiliary position with a non-zero latitude,
                // and asks for the last location only otherwise.
                place2 = this.address.auxAddress;
                if (place2 != null) {
                    if (place2.location.latitude != 0.0d) {
                        this.address.map.moveCamera(CameraUpdateFactory.newLatLngZoom(place2.location, 19.0f));
                        return;
                    }
                }
                // No stored position: fall back to the device's last known location
                task = LocationServices.getFusedLocationProviderClient(App.instance).getLastLocation();
                cameraUpdateTask = new OnSuccessListener<Location>() {
                    @Override
                    public final void onSuccess(Location location) {
                        if (location != null) {
                            MapReadyCallback.this.address.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 19.0f));
                        }
                    }
                };
                task.addOnSuccessListener(cameraUpdateTask);
                return;
            }
            // Reached only by type 3 with a usable stored position.
            local = place2.location;
        } else {
            return;
        }
        this.address.map.moveCamera(CameraUpdateFactory.newLatLngZoom(local, 19.0f));
    }
}
