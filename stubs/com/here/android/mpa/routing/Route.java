// Stands in for com.here.android.mpa.routing.Route of the HERE SDK 3.x: a straight line through the plan's waypoints.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.List;

public class Route {
    /** Average car speed in town, in metres per second (30 km/h), from which the travel time follows. */
    private static final double CAR_SPEED = 30 / 3.6;

    private final List<GeoCoordinate> geometry;
    private final int length;

    Route(List<GeoCoordinate> geometry) {
        this.geometry = geometry;
        double metres = 0;
        for (int i = 1; i < geometry.size(); i++) metres += geometry.get(i - 1).distanceTo(geometry.get(i));
        length = (int) Math.round(metres);
    }

    /** Metres. */
    public int getLength() {
        return length;
    }

    public RouteTta getTtaExcludingTraffic(int subleg) {
        return new RouteTta((int) Math.round(length / CAR_SPEED));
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
