// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps): the map's controls and gestures switches.
package com.google.android.gms.maps;

/**
 * These switches are only stored here, while the real class has isEnabled getters and applies each
 * change to the map.
 */
public final class UiSettings {
    private boolean myLocationButton = true, compass = true, mapToolbar = true, indoorLevelPicker = true, zoomControls;
    private boolean scrollGestures = true, zoomGestures = true, tiltGestures = true, rotateGestures = true, scrollDuringRotateOrZoom = true;

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public void setIndoorLevelPickerEnabled(boolean enabled) { indoorLevelPicker = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setScrollGesturesEnabledDuringRotateOrZoom(boolean enabled) { scrollDuringRotateOrZoom = enabled; }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = zoomGestures = tiltGestures = rotateGestures = enabled;
    }
}
