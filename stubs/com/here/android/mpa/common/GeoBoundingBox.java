// Stands in for com.here.android.mpa.common.GeoBoundingBox of the HERE SDK 3.x.
package com.here.android.mpa.common;

public final class GeoBoundingBox {
    private GeoCoordinate topLeft;
    private GeoCoordinate bottomRight;

    public GeoBoundingBox(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
        setCoordinates(topLeft, bottomRight);
    }

    public void setCoordinates(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
        this.topLeft = new GeoCoordinate(topLeft.getLatitude(), topLeft.getLongitude());
        this.bottomRight = new GeoCoordinate(bottomRight.getLatitude(), bottomRight.getLongitude());
    }

    public GeoCoordinate getTopLeft() {
        return new GeoCoordinate(topLeft.getLatitude(), topLeft.getLongitude());
    }

    public GeoCoordinate getBottomRight() {
        return new GeoCoordinate(bottomRight.getLatitude(), bottomRight.getLongitude());
    }
}
