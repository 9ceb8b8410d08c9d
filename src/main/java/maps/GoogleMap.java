package maps;

import android.os.RemoteException;
import android.view.View;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.maps.model.CameraPosition;

import checks.MapUtils;

import common.MapController;

import dynamic.WrappedObject;

import mapsbinder.MarkerDelegate;

import mapsinternal.MapDelegate;

import mapsmodel.MapException;
import mapsmodel.MapMarker2;
import mapsmodel.MarkerSettings;

/**
 * Facade over a MapDelegate that turns every RemoteException into an unchecked MapException.
 */
public final class GoogleMap {

    public final void moveCamera(@RecentlyNonNull Projection cameraUpdate) {
        try {
            // The Projection must have been built from a camera update, or this cast throws
            // ClassCastException.
            delegate.moveCamera((WrappedObject) cameraUpdate.delegate);
        } catch (RemoteException re) {
            throw new MapException(re);
        }
    }

    public final void animateCamera(@RecentlyNonNull Projection cameraUpdate) {
        try {
            // Null is passed as the second argument, so no completion callback is registered.
            delegate.animateCamera((WrappedObject) cameraUpdate.delegate, null);
        } catch (RemoteException re) {
            throw new MapException(re);
        }
    }

    public final void setCamera(@RecentlyNonNull Projection cameraUpdate) {
        try {
            delegate.setCamera((WrappedObject) cameraUpdate.delegate);
        } catch (RemoteException re) {
            throw new MapException(re);
        }
    }

    public final MapDelegate delegate;
    public MapController uiSettings;

    public GoogleMap(@RecentlyNonNull MapDelegate mapDelegate) {
        MapUtils.checkNotNull(mapDelegate);
        this.delegate = mapDelegate;
    }

    @RecentlyNullable
    public final MapMarker2 addMarker(@RecentlyNonNull MarkerSettings settings) {
        try {
            MarkerDelegate marker = this.delegate.addMarker(settings);
            // A null marker delegate yields a null result instead of a wrapper.
            return marker != null ? new MapMarker2(marker) : null;
        } catch (RemoteException re) {
            throw new MapException(re);
        }
    }

    public final void clear() {
        try {
            delegate.clear();
        } catch (RemoteException re) {
            throw new MapException(re);
        }
    }

    @RecentlyNonNull
    public final CameraPosition getCameraPosition() {
        try {
            return delegate.getCameraPosition();
        } catch (RemoteException re) {
            throw new MapException(re);
        }
    }

    @RecentlyNonNull
    public final Projection getProjection() {
        try {
            // Builds a new wrapper on every call; nothing is cached.
            return new Projection(delegate.getProjection());
        } catch (RemoteException re) {
            throw new MapException(re);
        }
    }

    @RecentlyNonNull
    public final MapController getUiSettings() {
        try {
            // Created once and cached, so later calls return the same instance and skip the remote
            // call.
            if (uiSettings == null) {
                uiSettings = new MapController(delegate.getUiSettings(), 13);
            }
            return uiSettings;
        } catch (RemoteException re) {
            throw new MapException(re);
        }
    }

    public interface InfoWindowAdapter {

        @RecentlyNullable
        View getInfoContents(@RecentlyNonNull MapMarker2 marker);

        @RecentlyNullable
        View getInfoWindow(@RecentlyNonNull MapMarker2 marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(@RecentlyNonNull MapMarker2 marker);
    }
}
