/*
 * Obtains the camera-update factory and model factory delegates from the maps creator once per
 * process, then builds camera updates from LatLng values and bounds. initialize must succeed
 * before any newLatLng call, because each one checks the stored factory and throws
 * NullPointerException while it is null. Each camera update comes back wrapped in a Projection,
 * which GoogleMap's camera methods unwrap. RemoteException from the delegates is rethrown as the
 * unchecked RuntimeRemoteException.
 */
package maps;

import android.app.Activity;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import br.com.telletec.taxion.gp.R;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import mapsbinder.ModelFactoryDelegate;

import mapsinternal.CameraUpdateFactoryDelegate;
import mapsinternal.CreatorLoader;
import mapsinternal.MapsCreator;

import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import javax.annotation.concurrent.GuardedBy;

public final class CameraUpdateFactory {

    /**
     * Set true at the end of a successful initialize. After that, later calls return at once
     * without contacting the creator.
     */
    @GuardedBy("MapsInitializer.class")
    public static boolean initialized = false;
    /**
     * Null until initialize succeeds; all the newLatLng methods share it.
     */
    public static CameraUpdateFactoryDelegate factory;
    // Styleable attributes of the map view.
    public static final int[] mapAttrs = new int[]{R.attr.ambientEnabled, R.attr.cameraBearing, R.attr.cameraMaxZoomPreference, R.attr.cameraMinZoomPreference, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.latLngBoundsNorthEastLatitude, R.attr.latLngBoundsNorthEastLongitude, R.attr.latLngBoundsSouthWestLatitude, R.attr.latLngBoundsSouthWestLongitude, R.attr.liteMode, R.attr.mapType, R.attr.uiCompass, R.attr.uiMapToolbar, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiScrollGesturesDuringRotateOrZoom, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};

    public static synchronized void initialize(@RecentlyNonNull Activity activity) {
        if (activity == null) {
            throw new NullPointerException("Context is null");
        }
        // When Play services are unavailable the flag stays false, so a later call with an
        // activity starts again from the beginning.
        if (!initialized) {
            try {
                MapsCreator creator = CreatorLoader.getCreator(activity);
                try {
                    CameraUpdateFactoryDelegate cameraFactory = creator.newCameraUpdateFactoryDelegate();
                    Preconditions.checkNotNull(cameraFactory);
                    // The factory is stored before the model delegate is requested. If that
                    // request throws RemoteException, the factory stays set while initialized
                    // remains false.
                    factory = cameraFactory;
                    ModelFactoryDelegate delegate = creator.newModelFactoryDelegate();
                    // An existing BitmapDescriptorFactory delegate is kept. The new one is checked
                    // and stored only when none is set yet.
                    if (BitmapDescriptorFactory.delegate == null) {
                        Preconditions.checkNotNull(delegate, "delegate must not be null");
                        BitmapDescriptorFactory.delegate = delegate;
                    }
                    initialized = true;
                    return;
                } catch (RemoteException re) {
                    throw new RuntimeRemoteException(re);
                }
            } catch (GooglePlayServicesNotAvailableException e) {
                // Play services unavailable: stay uninitialized.
            }
        }
    }

    @RecentlyNonNull
    public static Projection newLatLng(@RecentlyNonNull LatLng latLng) {
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        }
        try {
            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
            // The delegate's camera update is wrapped in a Projection, and GoogleMap.moveCamera,
            // animateCamera and setCamera cast it back to IObjectWrapper.
            return new Projection(factory.newLatLng(latLng));
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    @RecentlyNonNull
    public static Projection newLatLngBounds(@RecentlyNonNull LatLngBounds bounds, int padding) {
        try {
            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
            return new Projection(factory.newLatLngBounds(bounds, padding));
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    @RecentlyNonNull
    public static Projection newLatLngZoom(@RecentlyNonNull LatLng latLng, float zoom) {
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        }
        try {
            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
            // zoom is forwarded as given; no range check is made here.
            return new Projection(factory.newLatLngZoom(latLng, zoom));
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }
}
