// Stands in for com.here.android.mpa.search.GeocodeResult of the HERE SDK 3.x.
package com.here.android.mpa.search;

public class GeocodeResult {
    private final Location location;

    GeocodeResult(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
