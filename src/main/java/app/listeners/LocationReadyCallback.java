package app.listeners;

import android.location.Location;
import android.os.Build;
import android.os.RemoteException;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;

import app.model.Address2;

/**
 * Sets up the map once it is ready and then centers it or redraws markers.
 */
public final class LocationReadyCallback implements c5.d_2
{
    public final ActMainNew activity;
    public final boolean fetchLastLocation;

    public LocationReadyCallback(ActMainNew activity, boolean fetchLastLocation)
    {
        this.activity = activity;
        this.fetchLastLocation = fetchLastLocation;
    }

    @Override
    public void a(c5.b_2 googleMap)
    {
        // The map is stored before the permission check, so it is set even when setup is skipped.
        activity.map = googleMap;
        // the map is only set up when a location permission was granted
        if (Build.VERSION.SDK_INT < 23 || j0.a_2.a(App.instance, "android.permission.ACCESS_FINE_LOCATION") == 0 || j0.a_2.a(App.instance, "android.permission.ACCESS_COARSE_LOCATION") == 0)
        {
            try
            {
                activity.map.a.Q0();
            }
            catch (RemoteException e)
            {
                // Remote map errors are rethrown unchecked, so a failed call aborts the rest of
                // setup.
                throw new e5.i_2(e);
            }
            activity.map.g().s(false);
            activity.map.g().t(true);
            try
            {
                ((d5.e_2)activity.map.g().a).H0();
            }
            catch (RemoteException e)
            {
                throw new e5.i_2(e);
            }
            activity.map.g().r();
            if (activity.map != null)
                activity.map.g().q();
            try
            {
                // Marker callbacks go to MapCallback.
                activity.map.a.G0(new c5.e_2(new MapCallback()));
            }
            catch (RemoteException e)
            {
                throw new e5.i_2(e);
            }
            try
            {
                // A null adapter passes null so the map keeps its default info windows.
                if (activity.markerInfoAdapter == null)
                    activity.map.a.D0(null);
                else
                    activity.map.a.D0(new c5.k_2(activity.markerInfoAdapter));
            }
            catch (RemoteException e)
            {
                throw new e5.i_2(e);
            }

            // Without a stored location the map centers on the last known fix.
            if (!fetchLastLocation)
            {
                // center the map on the last known device location
                new b5.a_2(App.instance)
                    .e()
                    .d(new j5.g_2()
                    {
                        @Override
                        public void onSuccess(Object lastLocation)
                        {
                            Location location = (Location)lastLocation;
                            // The last location can be null if the device has no fix yet, and then
                            // nothing changes.
                            if (location != null)
                            {
                                activity.position = new LatLng(location.getLatitude(), location.getLongitude());
                                // Zoom 19 gives a street-level view.
                                activity.map.h(c5.c_2.d(activity.position, 19.0F));
                                App.session = new Address2();
                                App.session.setLatitude(location.getLatitude());
                                App.session.setLongitude(location.getLongitude());
                                // First refresh after 1.5 s; the marker path below waits 20 s.
                                ActMainNew.scheduleRefresh(activity, 1500L);
                            }
                        }
                    });
            }
            else
            {
                // Redraws the existing markers instead of looking up the location again.
                ActMainNew.updateMakers(activity, activity.makers);
                ActMainNew.scheduleRefresh(activity, 20000L);
            }
        }
    }
}
