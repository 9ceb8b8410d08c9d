// Stand-in for com.google.android.gms.maps.GoogleMapOptions (play-services-maps): the options a map is made with.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Unlike the real class, which is built with a no-argument constructor and chained setters such as
 * mapType and camera, this stub takes every option at once.
 */
public final class GoogleMapOptions {
    // Tri-state flags as in the parcel: -1 unset, 0 false, 1 true.
    public final byte zOrderOnTop, useViewLifecycleInFragment, rotateGesturesEnabled, scrollGesturesEnabledDuringRotateOrZoom,
            forceNightModeEnabled, tiltGesturesEnabled, compassEnabled, scrollGesturesEnabled, zoomControlsEnabled,
            zoomGesturesEnabled, liteMode, mapToolbarEnabled;
    public final int mapType;
    public final CameraPosition camera;
    public final Float minZoomPreference, maxZoomPreference;
    public final LatLngBounds latLngBoundsForCameraTarget;

    public GoogleMapOptions(byte zOrderOnTop, byte useViewLifecycleInFragment, int mapType, CameraPosition camera, byte rotateGesturesEnabled,
            byte scrollGesturesEnabledDuringRotateOrZoom, byte forceNightModeEnabled, byte tiltGesturesEnabled, byte compassEnabled,
            byte scrollGesturesEnabled, byte zoomControlsEnabled, byte zoomGesturesEnabled, byte liteMode, Float minZoomPreference,
            Float maxZoomPreference, LatLngBounds latLngBoundsForCameraTarget, byte mapToolbarEnabled) {
        this.zOrderOnTop = zOrderOnTop;
        this.useViewLifecycleInFragment = useViewLifecycleInFragment;
        this.mapType = mapType;
        this.camera = camera;
        this.rotateGesturesEnabled = rotateGesturesEnabled;
        this.scrollGesturesEnabledDuringRotateOrZoom = scrollGesturesEnabledDuringRotateOrZoom;
        this.forceNightModeEnabled = forceNightModeEnabled;
        this.tiltGesturesEnabled = tiltGesturesEnabled;
        this.compassEnabled = compassEnabled;
        this.scrollGesturesEnabled = scrollGesturesEnabled;
        this.zoomControlsEnabled = zoomControlsEnabled;
        this.zoomGesturesEnabled = zoomGesturesEnabled;
        this.liteMode = liteMode;
        this.minZoomPreference = minZoomPreference;
        this.maxZoomPreference = maxZoomPreference;
        this.latLngBoundsForCameraTarget = latLngBoundsForCameraTarget;
        this.mapToolbarEnabled = mapToolbarEnabled;
    }
}
