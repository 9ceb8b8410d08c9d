package maps;

import android.graphics.Point;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import checks.MapUtils;

import com.google.android.gms.maps.model.LatLng;

import dynamic.ValueWrapper;
import dynamic.WrappedObject;

import mapsinternal.ProjectionDelegate;

import mapsmodel.MapException;

/**
 * Wraps either a projection delegate or a camera update; each method casts delegate to the kind it
 * needs.
 */
public final class Projection {
    @RecentlyNonNull
    public final LatLng toLatLng(@RecentlyNonNull Point point) {
        MapUtils.checkNotNull(point);
        try {
            // Only valid for instances built from a ProjectionDelegate; a camera-update instance
            // fails this cast.
            return ((ProjectionDelegate) this.delegate).toLatLng(new ValueWrapper<Point>(point));
        } catch (RemoteException re) {
            throw new MapException(re);
        }
    }

    // Either a projection delegate or a wrapped camera update.
    public final IInterface delegate;

    public Projection(ProjectionDelegate projectionDelegate) {
        this.delegate = projectionDelegate;
    }

    public Projection(WrappedObject cameraUpdate) {
        MapUtils.checkNotNull(cameraUpdate);
        this.delegate = cameraUpdate;
    }

    @RecentlyNonNull
    public final Point toScreenLocation(@RecentlyNonNull LatLng latLng) {
        MapUtils.checkNotNull(latLng);
        try {
            // The delegate returns a wrapped object that is unwrapped and cast back to a Point.
            return (Point) ValueWrapper.unwrap(((ProjectionDelegate) this.delegate).toScreenLocation(latLng));
        } catch (RemoteException re) {
            throw new MapException(re);
        }
    }
}
