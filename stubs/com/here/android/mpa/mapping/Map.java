// Stands in for com.here.android.mpa.mapping.Map of the HERE SDK 3.x: keeps centre, zoom and map objects; draws nothing.
package com.here.android.mpa.mapping;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public final class Map {
    public enum Animation { NONE, BOW, LINEAR }

    public enum Projection { MERCATOR }

    private GeoCoordinate center = new GeoCoordinate(0, 0);
    private double zoomLevel = 2;
    private boolean extendedZoomLevels;
    private Projection projection = Projection.MERCATOR;
    private boolean landmarksVisible;
    private boolean extrudedBuildingsVisible;
    private final List<MapObject> objects = new ArrayList<>();

    public void setCenter(GeoCoordinate point, Animation animation) {
        // The animation is ignored and the centre jumps at once, where the real map can animate
        // the move.
        center = new GeoCoordinate(point.getLatitude(), point.getLongitude());
    }

    public GeoCoordinate getCenter() {
        return new GeoCoordinate(center.getLatitude(), center.getLongitude());
    }

    public void setZoomLevel(double level) {
        zoomLevel = Math.max(0, Math.min(extendedZoomLevels ? 22 : 20, level));
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    /** Centres on the box and takes the highest zoom level at which it fits the screen. */
    public void zoomTo(GeoBoundingBox box, Animation animation, float orientation) {
        double top = mercatorY(box.getTopLeft().getLatitude()), bottom = mercatorY(box.getBottomRight().getLatitude());
        double left = box.getTopLeft().getLongitude(), right = box.getBottomRight().getLongitude();
        center = new GeoCoordinate(latitude((top + bottom) / 2), (left + right) / 2);
        // The fit uses the whole device screen from the system display metrics rather than the
        // size of the map view, and the animation and orientation arguments are ignored, unlike
        // the real map, which fits the box into its own view.
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        // pixels of the whole world at zoom 0 is 256
        double zoomX = log2(screen.widthPixels / 256.0 * 360 / Math.max(Math.abs(right - left), 1e-9));
        double zoomY = log2(screen.heightPixels / 256.0 * 2 * Math.PI / Math.max(Math.abs(top - bottom), 1e-9));
        setZoomLevel(Math.min(zoomX, zoomY));
    }

    /** The area the screen shows around the centre at the current zoom level. */
    public GeoBoundingBox getBoundingBox() {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        double world = 256 * Math.pow(2, zoomLevel);
        double halfLng = screen.widthPixels / 2.0 * 360 / world;
        double halfY = screen.heightPixels / 2.0 * 2 * Math.PI / world;
        double y = mercatorY(center.getLatitude());
        return new GeoBoundingBox(new GeoCoordinate(latitude(y + halfY), center.getLongitude() - halfLng),
                new GeoCoordinate(latitude(y - halfY), center.getLongitude() + halfLng));
    }

    public boolean addMapObject(MapObject object) {
        return !objects.contains(object) && objects.add(object);
    }

    public boolean removeMapObject(MapObject object) {
        return objects.remove(object);
    }

    public Map setExtendedZoomLevelsEnabled(boolean enabled) {
        extendedZoomLevels = enabled;
        setZoomLevel(zoomLevel);
        return this;
    }

    public Map setProjectionMode(Projection mode) {
        projection = mode;
        return this;
    }

    public Map setLandmarksVisible(boolean visible) {
        landmarksVisible = visible;
        return this;
    }

    public boolean setExtrudedBuildingsVisible(boolean visible) {
        extrudedBuildingsVisible = visible;
        return true;
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double latitude(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(mercatorY)) - Math.PI / 2);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
