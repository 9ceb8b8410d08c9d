// Stands in for com.here.android.mpa.search.GeocodeRequest of the HERE SDK 3.x: the places of stubs/standin/PlaceData matching a text within the search area.
package com.here.android.mpa.search;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceData;

public class GeocodeRequest {
    private final String text;
    private GeoCoordinate center;
    private int radius;

    public GeocodeRequest(String text) {
        this.text = text;
    }

    /** Radius in metres. */
    public GeocodeRequest setSearchArea(GeoCoordinate center, int radius) {
        this.center = center;
        this.radius = radius;
        return this;
    }

    public ErrorCode execute(final ResultListener<List<GeocodeResult>> listener) {
        final List<GeocodeResult> results = new ArrayList<>();
        for (PlaceData.Entry place : PlaceData.search(text)) {
            if (center == null || center.distanceTo(new GeoCoordinate(place.lat, place.lng)) <= radius) {
                results.add(new GeocodeResult(new Location(place)));
            }
        }
        // the SDK answers on the main thread after execute returns
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(results, ErrorCode.NONE);
            }
        });
        return ErrorCode.NONE;
    }
}
