// Stand-in, part of the plain maps renderer: makes the camera updates CameraUpdateFactory hands out.
package mapsinternal;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactoryDelegate {
    public IObjectWrapper newLatLng(LatLng latLng) throws RemoteException {
        return ObjectWrapper.wrap(new Update(latLng, Float.NaN, null, 0));
    }

    public IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
        return ObjectWrapper.wrap(new Update(latLng, zoom, null, 0));
    }

    public IObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException {
        return ObjectWrapper.wrap(new Update(null, Float.NaN, bounds, padding));
    }

    /** A camera update: a new target and/or zoom (NaN keeps the zoom), or bounds to fit with a padding in pixels. */
    public static final class Update {
        final LatLng target;
        final float zoom;
        final LatLngBounds bounds;
        final int padding;

        Update(LatLng target, float zoom, LatLngBounds bounds, int padding) {
            this.target = target;
            this.zoom = zoom;
            this.bounds = bounds;
            this.padding = padding;
        }

        CameraPosition apply(CameraPosition camera, int width, int height, float density) {
            if (bounds == null) {
                return new CameraPosition(target, Float.isNaN(zoom) ? camera.zoom : zoom, camera.tilt, camera.bearing);
            }
            double west = ProjectionDelegate.x(bounds.southwest.longitude), east = ProjectionDelegate.x(bounds.northeast.longitude);
            if (east < west) {
                east += 1.0;
            }
            double north = ProjectionDelegate.y(bounds.northeast.latitude), south = ProjectionDelegate.y(bounds.southwest.latitude);
            // The zoom at which the bounds fill the view less the padding on each side.
            double fit = Math.min((width - 2.0 * padding) / ((east - west) * 256.0 * density), (height - 2.0 * padding) / ((south - north) * 256.0 * density));
            LatLng center = new LatLng(ProjectionDelegate.latitude((north + south) / 2.0), ProjectionDelegate.longitude((west + east) / 2.0));
            return new CameraPosition(center, (float) (Math.log(fit) / Math.log(2.0)), camera.tilt, camera.bearing);
        }
    }
}
