// Stands in for com.here.android.mpa.routing.RouteWaypoint of the HERE SDK 3.x.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

public class RouteWaypoint {
    private final GeoCoordinate position;

    public RouteWaypoint(GeoCoordinate position) {
        this.position = position;
    }

    public GeoCoordinate getOriginalPosition() {
        return position;
    }
}
