/*
 * Wraps a map delegate so callers can make plain calls: each method forwards to the delegate and
 * rethrows RemoteException as the unchecked RuntimeRemoteException. Returned delegate objects are
 * wrapped in Marker and Projection, and UiSettings is fetched once and cached. A non-null
 * info-window adapter is wrapped in InfoWindowAdapterDelegate before being passed on. The camera
 * methods accept only a Projection built from a camera update, because they cast its delegate to
 * IObjectWrapper.
 */
package maps;

import android.os.RemoteException;
import android.view.View;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.maps.model.CameraPosition;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.maps.UiSettings;

import com.google.android.gms.dynamic.IObjectWrapper;

import mapsbinder.MarkerDelegate;

import mapsinternal.MapDelegate;

import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    /**
     * A Projection from getProjection holds a ProjectionDelegate, and the cast here throws
     * ClassCastException for it.
     */
    public final void moveCamera(@RecentlyNonNull Projection cameraUpdate) {
        try {
            delegate.moveCamera((IObjectWrapper) cameraUpdate.delegate);
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    public final void animateCamera(@RecentlyNonNull Projection cameraUpdate) {
        try {
            delegate.animateCamera((IObjectWrapper) cameraUpdate.delegate, null);
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    public final void setCamera(@RecentlyNonNull Projection cameraUpdate) {
        try {
            delegate.setCamera((IObjectWrapper) cameraUpdate.delegate);
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    /**
     * Final and checked non-null in the constructor, so every method can call it directly.
     */
    public final MapDelegate delegate;
    /**
     * Null until the first getUiSettings call fills it.
     */
    public UiSettings uiSettings;

    public GoogleMap(@RecentlyNonNull MapDelegate mapDelegate) {
        Preconditions.checkNotNull(mapDelegate);
        this.delegate = mapDelegate;
    }

    @RecentlyNullable
    public final Marker addMarker(@RecentlyNonNull MarkerOptions settings) {
        try {
            MarkerDelegate marker = this.delegate.addMarker(settings);
            // A null marker delegate gives a null Marker rather than a wrapper around null.
            return marker != null ? new Marker(marker) : null;
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    public final void clear() {
        try {
            delegate.clear();
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    @RecentlyNonNull
    public final CameraPosition getCameraPosition() {
        try {
            return delegate.getCameraPosition();
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    @RecentlyNonNull
    public final Projection getProjection() {
        try {
            return new Projection(delegate.getProjection());
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    @RecentlyNonNull
    public final UiSettings getUiSettings() {
        try {
            // Only the first call reaches the delegate; later calls return the cached object
            // without a remote call.
            if (uiSettings == null) {
                uiSettings = delegate.getUiSettings();
            }
            return uiSettings;
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    public final void setMyLocationEnabled(boolean enabled) {
        try {
            delegate.setMyLocationEnabled(enabled);
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    public final void setInfoWindowAdapter(@RecentlyNullable InfoWindowAdapter adapter) {
        try {
            // A null adapter is forwarded as null rather than as a wrapper.
            delegate.setInfoWindowAdapter(adapter == null ? null : new InfoWindowAdapterDelegate(adapter));
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    /**
     * Both methods may return null, as their annotations allow.
     */
    public interface InfoWindowAdapter {

        @RecentlyNullable
        View getInfoContents(@RecentlyNonNull Marker marker);

        @RecentlyNullable
        View getInfoWindow(@RecentlyNonNull Marker marker);
    }

    /**
     * InfoWindowClickDelegate holds this listener and carries it as a stub object.
     */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(@RecentlyNonNull Marker marker);
    }
}
