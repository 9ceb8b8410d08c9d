// Stands in for com.here.android.mpa.routing.Route of the HERE SDK 3.x: a straight line through the plan's waypoints.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.List;

/**
 * Spans only the straight-line points; the SDK's road-following route can reach beyond them.
 */
public class Route {
    private final List<GeoCoordinate> geometry;

    Route(List<GeoCoordinate> geometry) {
        this.geometry = geometry;
    }

    public GeoBoundingBox getBoundingBox() {
        double north = -90, south = 90, west = 180, east = -180;
        for (GeoCoordinate point : geometry) {
            north = Math.max(north, point.getLatitude());
            south = Math.min(south, point.getLatitude());
            west = Math.min(west, point.getLongitude());
            east = Math.max(east, point.getLongitude());
        }
        return new GeoBoundingBox(new GeoCoordinate(north, west), new GeoCoordinate(south, east));
    }
}
