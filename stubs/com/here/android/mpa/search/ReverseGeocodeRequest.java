// Stands in for com.here.android.mpa.search.ReverseGeocodeRequest of the HERE SDK 3.x: the nearest place of stubs/standin/PlaceData.
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

import standin.PlaceData;

public class ReverseGeocodeRequest {
    private final GeoCoordinate coordinate;

    public ReverseGeocodeRequest(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Gives the nearest listed place however far away it is, and always NONE; the SDK queries its
     * service and can fail.
     */
    public ErrorCode execute(final ResultListener<Location> listener) {
        PlaceData.Entry nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (PlaceData.Entry place : PlaceData.PLACES) {
            double distance = coordinate.distanceTo(new GeoCoordinate(place.lat, place.lng));
            if (distance < nearestDistance) {
                nearest = place;
                nearestDistance = distance;
            }
        }
        final Location location = nearest == null ? null : new Location(nearest);
        // the SDK answers on the main thread after execute returns
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(location, ErrorCode.NONE);
            }
        });
        return ErrorCode.NONE;
    }
}
