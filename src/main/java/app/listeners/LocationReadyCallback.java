/*
 * Map-ready callback that stores the map on the main screen. Only when a location permission is
 * held, or on API below 23, does it configure the map UI and info windows. It then either centers
 * on the last known device location or redraws the screen's markers. Each settings call on the map
 * delegate is remote, and its RemoteException is rethrown unchecked as RuntimeRemoteException. The
 * two paths schedule the next refresh differently: 1500 ms after a location fix, or 20000 ms after
 * redrawing markers.
 */
package app.listeners;

import android.location.Location;
import android.os.Build;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.tasks.OnSuccessListener;

import maps.CameraUpdateFactory;
import maps.GoogleMap;
import maps.InfoWindowAdapterDelegate;
import maps.InfoWindowClickDelegate;
import maps.OnMapReadyCallback;

import app.model.Address2;

public final class LocationReadyCallback implements OnMapReadyCallback
{
    public final ActMainNew activity;
    /**
     * When false, the callback asks for the last known location; when true, it redraws the
     * screen's stored markers instead.
     */
    public final boolean fetchLastLocation;

    public LocationReadyCallback(ActMainNew activity, boolean fetchLastLocation)
    {
        this.activity = activity;
        this.fetchLastLocation = fetchLastLocation;
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // The map is stored before the permission check, so the screen keeps it even when no setup
        // follows; a checkSelfPermission result of 0 means granted, and either fine or coarse
        // access is enough.
        activity.map = googleMap;
        // the map is only set up when a location permission was granted
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(App.instance, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(App.instance, "android.permission.ACCESS_COARSE_LOCATION") == 0)
        {
            try
            {
                // The location layer is turned on while its built-in button is turned off just
                // below.
                activity.map.delegate.setMyLocationEnabled(true);
            }
            catch (RemoteException e)
            {
                throw new RuntimeRemoteException(e);
            }
            activity.map.getUiSettings().setMyLocationButtonEnabled(false);
            activity.map.getUiSettings().setZoomGesturesEnabled(true);
            try
            {
                activity.map.delegate.getUiSettings().setCompassEnabled(false);
            }
            catch (RemoteException e)
            {
                throw new RuntimeRemoteException(e);
            }
            activity.map.getUiSettings().setMapToolbarEnabled(false);
            if (activity.map != null)
                activity.map.getUiSettings().setIndoorLevelPickerEnabled(false);
            try
            {
                // Info window clicks go to MapCallback, which only hides the window.
                activity.map.delegate.setOnInfoWindowClickListener(new InfoWindowClickDelegate(new MapCallback()));
            }
            catch (RemoteException e)
            {
                throw new RuntimeRemoteException(e);
            }
            try
            {
                // Only a non-null markerInfoAdapter is wrapped in an InfoWindowAdapterDelegate;
                // otherwise null is passed through.
                if (activity.markerInfoAdapter == null)
                    activity.map.delegate.setInfoWindowAdapter(null);
                else
                    activity.map.delegate.setInfoWindowAdapter(new InfoWindowAdapterDelegate(activity.markerInfoAdapter));
            }
            catch (RemoteException e)
            {
                throw new RuntimeRemoteException(e);
            }

            if (!fetchLastLocation)
            {
                // center the map on the last known device location
                LocationServices.getFusedLocationProviderClient(App.instance)
                    .getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener()
                    {
                        @Override
                        public void onSuccess(Object lastLocation)
                        {
                            // getLastLocation may deliver null when no location is cached; in that
                            // case the camera does not move and no refresh is scheduled.
                            Location location = (Location)lastLocation;
                            if (location != null)
                            {
                                activity.position = new LatLng(location.getLatitude(), location.getLongitude());
                                // The camera jumps without animation to zoom level 19 on the fix.
                                activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(activity.position, 19.0F));
                                // A new Address2 replaces the shared App.session on each fix and
                                // holds only latitude and longitude.
                                App.session = new Address2();
                                App.session.setLatitude(location.getLatitude());
                                App.session.setLongitude(location.getLongitude());
                                ActMainNew.scheduleRefresh(activity, 1500L);
                            }
                        }
                    });
            }
            else
            {
                // Here the markers are redrawn without moving the camera, and the next refresh
                // comes after 20000 ms.
                ActMainNew.updateMakers(activity, activity.makers);
                ActMainNew.scheduleRefresh(activity, 20000L);
            }
        }
    }
}
