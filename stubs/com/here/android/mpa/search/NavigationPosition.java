// Stands in for com.here.android.mpa.search.NavigationPosition of the HERE SDK 3.x: an access point of a location.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

public class NavigationPosition {
    private final GeoCoordinate coordinate;

    NavigationPosition(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }
}
