/*
 * Static helpers that turn model points into GeoCoordinate values, scale fractions to whole
 * percents and compare two coordinates within a tolerance.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;

import model.CoordinateList;
import model.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoordinateUtils {
    public static List<GeoCoordinate> toCoordinates(CoordinateList data) {
        // The list is sized to the point count up front and keeps the points in their given order.
        List<GeoCoordinate> coordinates = new ArrayList<>(Collections.unmodifiableList(data.points).size());
        for (GeoPoint point : Collections.unmodifiableList(data.points)) {
            coordinates.add(toGeoCoordinate(point));
        }
        return coordinates;
    }

    public static GeoCoordinate toGeoCoordinate(GeoPoint geoPoint) {
        if (geoPoint.altitude.isPresent()) {
            return new GeoCoordinate(geoPoint.latitude, geoPoint.longitude, geoPoint.altitude.get().doubleValue());
        }
        return new GeoCoordinate(geoPoint.latitude, geoPoint.longitude);
    }

    /**
     * Negative input means no value and gives null; otherwise the fraction is scaled by 100 and
     * truncated, so 0.456 gives 45 and 1.5 gives 150, with no upper clamp.
     */
    public static Integer toPercentInt(float percent) {
        if (percent < 0.0f) {
            return null;
        }
        return Integer.valueOf(Float.valueOf(percent * 100.0f).intValue());
    }

    public static boolean isDifferent(GeoCoordinate first, GeoCoordinate second) {
        // Each axis uses a tolerance of 1e-6, so latitudes 52.5 and 52.5000005 alone do not count
        // as different; altitude is compared the same way.
        return Math.abs(first.getLongitude() - second.getLongitude()) > 1.0E-6d
                || Math.abs(first.getLatitude() - second.getLatitude()) > 1.0E-6d
                || Math.abs(first.getAltitude() - second.getAltitude()) > 1.0E-6d;
    }
}
