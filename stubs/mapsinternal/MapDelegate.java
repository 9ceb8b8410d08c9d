// Stand-in, the plain maps renderer behind GoogleMap: a plain map that keeps its camera, markers and lines,
// answers projections for its view's size and draws nothing.
package mapsinternal;

import android.content.Context;
import android.location.Location;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import mapsbinder.MarkerDelegate;

public final class MapDelegate {
    private final Context context;
    // The map's view, once the fragment made it; its size is the size projections answer for.
    public View view;
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 2.0f, 0.0f, 0.0f);
    public final List<MarkerDelegate> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    public boolean myLocationEnabled;
    public boolean trafficEnabled;
    public InfoWindowAdapterStub infoWindowAdapter;
    public InfoWindowClickStub infoWindowClickListener;

    public MapDelegate(Context context) {
        this.context = context;
    }

    public MarkerDelegate addMarker(MarkerOptions options) throws RemoteException {
        MarkerDelegate marker = new MarkerDelegate(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) throws RemoteException {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() throws RemoteException {
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(IObjectWrapper update) throws RemoteException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A bounds update made before layout is fitted to the screen size here, where Google Maps
        // throws IllegalStateException for newLatLngBounds with padding before the map is laid
        // out.
        CameraPosition next = ((CameraUpdateFactoryDelegate.Update) ObjectWrapper.unwrap(update)).apply(camera, width(), height(), metrics.density);
        camera = new CameraPosition(next.target, Math.max(2.0f, Math.min(21.0f, next.zoom)), next.tilt, next.bearing);
    }

    // The plain renderer has no frames to animate through: the camera goes straight to the end.
    public void animateCamera(IObjectWrapper update, CallbackStub callback) throws RemoteException {
        // The callback is never called here, where Google Maps reports the end of an animation
        // through onFinish or onCancel.
        moveCamera(update);
    }

    public void setCamera(IObjectWrapper update) throws RemoteException {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() throws RemoteException {
        return camera;
    }

    public ProjectionDelegate getProjection() throws RemoteException {
        return new ProjectionDelegate(camera, width(), height(), context.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() throws RemoteException {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) throws RemoteException {
        myLocationEnabled = enabled;
    }

    // The my-location layer's fix: the device's last known location while the layer is on.
    public Location getMyLocation() throws RemoteException {
        return myLocationEnabled ? LocationServices.getFusedLocationProviderClient(context).getLastLocation().getResult() : null;
    }

    public void setTrafficEnabled(boolean enabled) throws RemoteException {
        trafficEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapterStub adapter) throws RemoteException {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(InfoWindowClickStub listener) throws RemoteException {
        infoWindowClickListener = listener;
    }

    // Before the view is laid out the screen size stands in for it.
    private int width() {
        return view != null && view.getWidth() > 0 ? view.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view != null && view.getHeight() > 0 ? view.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
    }
}
