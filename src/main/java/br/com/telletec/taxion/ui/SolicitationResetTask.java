/*
 * Runnable that puts an ActMainNew back on the solicitation screen: it clears the map and marker
 * list, shows the origin, favorite and action-bar cards, hides the footer and schedule box, and
 * replaces the ride with a fresh RideOrder. When locateOnStart is set, as the only constructor
 * always does, it also asks the fused location client for the last known position. It then centers
 * the map there, stores the point in App.session and schedules a refresh.
 */
package br.com.telletec.taxion.ui;

import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;

import br.com.telletec.taxion.gp.R;

import com.google.android.gms.maps.model.LatLng;

import app.model.Address2;
import app.model.RideOrder;
import app.model.TripDetails;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import maps.CameraUpdateFactory;

public final class SolicitationResetTask implements Runnable {
    public final ActMainNew activity;
    public final boolean locateOnStart;

    public SolicitationResetTask(ActMainNew activity) {
        super();
        this.activity = activity;
        this.locateOnStart = true;
    }

    @Override
    public final void run() {
        activity.actionScreen = ActMainNew.ScreenAction.SOLICITATION;
        activity.map.clear();
        activity.markers.clear();
        activity.findViewById(R.id.cardOrigin).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.cardFavorite).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.lytFooter).setVisibility(View.GONE);
        activity.findViewById(R.id.lytBoxDateScheduled).setVisibility(View.GONE);
        activity.getSupportActionBar().hide();
        activity.findViewById(R.id.cardActionBar).setVisibility(View.VISIBLE);
        activity.locationIcon.setTag(0);
        activity.locationIcon.setImageResource(R.drawable.ic_target);
        // activity.ride must be non-null here; its details survive the reset with sharing cleared,
        // while the rest of the old ride is dropped, and null details stay null on the new ride.
        final TripDetails dtl = activity.ride.details;
        if (dtl != null) {
            dtl.sharing = false;
        }
        activity.ride = new RideOrder();
        activity.ride.details = dtl;
        if (locateOnStart) {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(App.instance);
            // Without fine or coarse permission it hides the estimate panel and returns early.
            if (ContextCompat.checkSelfPermission(App.instance, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(App.instance, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                activity.setEstimateVisibility(false, true);
                return;
            }
            // getLastLocation completes asynchronously, so the estimate panel is hidden at the end
            // of run before this listener fires.
            client.getLastLocation().addOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess(Object location) {
                    // A null location, when no last position is known, leaves the camera,
                    // App.session and the refresh untouched.
                    if (location != null) {
                        activity.position = new LatLng(((Location) location).getLatitude(), ((Location) location).getLongitude());
                        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.position, 19));
                        App.session = new Address2();
                        App.session.setLatitude(((Location) location).getLatitude());
                        App.session.setLongitude(((Location) location).getLongitude());
                        // The refresh is scheduled only after App.session holds the new
                        // coordinates.
                        ActMainNew.scheduleRefresh(activity, 1500);
                    }
                }
            });
        }
        activity.setEstimateVisibility(false, true);
    }
}
