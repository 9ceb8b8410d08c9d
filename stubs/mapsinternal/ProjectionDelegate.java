// Stand-in, part of the plain maps renderer: the projection, Web Mercator for a camera and a view size.
package mapsinternal;

import android.graphics.Point;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class ProjectionDelegate implements IInterface {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    // Size of the whole world in pixels at the camera's zoom (256 dp at zoom 0).
    private final double worldSize;

    public ProjectionDelegate(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.worldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
    }

    public IObjectWrapper toScreenLocation(LatLng latLng) throws RemoteException {
        // Tilt and bearing are ignored, so points come out as for a flat north-up map, unlike
        // Google Maps, whose projection follows the camera's tilt and bearing.
        double dx = x(latLng.longitude) - x(camera.target.longitude);
        // Take the shorter way round the antimeridian.
        dx -= Math.round(dx);
        double dy = y(latLng.latitude) - y(camera.target.latitude);
        return ObjectWrapper.wrap(new Point((int) Math.round(width / 2.0 + dx * worldSize), (int) Math.round(height / 2.0 + dy * worldSize)));
    }

    public LatLng toLatLng(IObjectWrapper wrappedPoint) throws RemoteException {
        Point point = (Point) ObjectWrapper.unwrap(wrappedPoint);
        double mx = x(camera.target.longitude) + (point.x - width / 2.0) / worldSize;
        double my = y(camera.target.latitude) + (point.y - height / 2.0) / worldSize;
        return new LatLng(latitude(my), longitude(mx));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    // Web Mercator in world units (0..1 from west to east and from north to south).
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y))));
    }
}
