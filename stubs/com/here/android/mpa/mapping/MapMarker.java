// Stands in for com.here.android.mpa.mapping.MapMarker of the HERE SDK 3.x.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;

public class MapMarker extends MapObject {
    public interface OnDragListener {
    }

    private GeoCoordinate coordinate;
    private final Image icon;

    public MapMarker(GeoCoordinate coordinate, Image icon) {
        this.coordinate = new GeoCoordinate(coordinate.getLatitude(), coordinate.getLongitude());
        this.icon = icon;
    }

    /** A copy: changing it does not move the marker. */
    public GeoCoordinate getCoordinate() {
        return new GeoCoordinate(coordinate.getLatitude(), coordinate.getLongitude());
    }

    public MapMarker setCoordinate(GeoCoordinate coordinate) {
        this.coordinate = new GeoCoordinate(coordinate.getLatitude(), coordinate.getLongitude());
        return this;
    }
}
