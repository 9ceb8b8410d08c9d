/*
 * Holds one of two delegate kinds, chosen by the constructor. One is a ProjectionDelegate that
 * converts between screen points and LatLng. The other is a camera-update IObjectWrapper that
 * GoogleMap's camera methods unwrap. toLatLng and toScreenLocation cast to ProjectionDelegate, so
 * on a camera-update instance they throw ClassCastException.
 */
package maps;

import android.graphics.Point;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.IObjectWrapper;

import mapsinternal.ProjectionDelegate;

import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class Projection {
    @RecentlyNonNull
    public final LatLng toLatLng(@RecentlyNonNull Point point) {
        Preconditions.checkNotNull(point);
        try {
            // The Point is wrapped in an ObjectWrapper to pass through the delegate call.
            return ((ProjectionDelegate) this.delegate).toLatLng(ObjectWrapper.wrap(point));
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }

    // Either a projection delegate or a wrapped camera update.
    public final IInterface delegate;

    public Projection(ProjectionDelegate projectionDelegate) {
        this.delegate = projectionDelegate;
    }

    public Projection(IObjectWrapper cameraUpdate) {
        Preconditions.checkNotNull(cameraUpdate);
        this.delegate = cameraUpdate;
    }

    @RecentlyNonNull
    public final Point toScreenLocation(@RecentlyNonNull LatLng latLng) {
        Preconditions.checkNotNull(latLng);
        try {
            // The delegate returns a wrapped object, which is unwrapped here and cast to Point.
            return (Point) ObjectWrapper.unwrap(((ProjectionDelegate) this.delegate).toScreenLocation(latLng));
        } catch (RemoteException re) {
            throw new RuntimeRemoteException(re);
        }
    }
}
