/*
 * On click, reads the device's last known location through the fused location client and stores it
 * as the activity's position when one is available. It then opens the address screen. Nothing
 * happens unless fine or coarse location permission is granted.
 */
package app.listeners;

import android.content.Context;
import android.location.Location;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationClickListener implements View.OnClickListener {
    public final ActMainNew activity;

    public LocationClickListener(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Context context = App.instance;
        FusedLocationProviderClient core = LocationServices.getFusedLocationProviderClient(context);
        // 0 is PackageManager.PERMISSION_GRANTED, and either permission is enough; without both,
        // the click is silently ignored.
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            core.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public final void onSuccess(Location location) {
                    if (location != null) {
                        LocationClickListener.this.activity.position = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                    // openAddress runs even when the location is null, in which case the position
                    // keeps its earlier value.
                    LocationClickListener.this.activity.openAddress(2000, 1, 2, null);
                }
            });
        }
    }
}
