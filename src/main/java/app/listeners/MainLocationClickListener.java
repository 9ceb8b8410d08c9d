/*
 * Handles taps on the main screen's location icon. When the icon's tag is 0, it asks the fused
 * location client for the last location, provided fine or coarse location permission is granted.
 * On success it stores the position on the activity and animates the map there. Any other tag runs
 * the solicitation reset task on the UI thread instead.
 */
package app.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.SolicitationResetTask;

import androidx.core.content.ContextCompat;
import maps.CameraUpdateFactory;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

public final class MainLocationClickListener implements View.OnClickListener {

    public final ActMainNew main;

    public MainLocationClickListener(ActMainNew main) {
        this.main = main;
    }

    @Override
    public final void onClick(View v) {
        if ((Integer) main.locationIcon.getTag() == 0) {
            // Instantiate a FusedLocationProviderClient
            FusedLocationProviderClient mFusedLocationClient =
                    LocationServices.getFusedLocationProviderClient(App.instance);

            // Check permission
            if (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Without either permission the click does nothing. getLastLocation completes
                // later, and a null result, meaning no location is known yet, is ignored.
                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener() {
                            @Override
                            public final void onSuccess(Object result) {
                                Location location = (Location) result;
                                if (location != null) {
                                    // Stores the position on the activity, then zooms the map to
                                    // level 19 on it.
                                    main.position = new LatLng(location.getLatitude(), location.getLongitude());
                                    main.map.animateCamera(CameraUpdateFactory.newLatLngZoom(main.position, 19));
                                }
                            }
                        });
            }
        } else {
            main.runOnUiThread(new SolicitationResetTask(main));
        }
    }
}
