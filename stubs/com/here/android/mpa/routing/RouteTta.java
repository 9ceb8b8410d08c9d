// Stands in for com.here.android.mpa.routing.RouteTta of the HERE SDK 3.x: a route's travel time.
package com.here.android.mpa.routing;

public final class RouteTta {
    private final int duration;

    RouteTta(int duration) {
        this.duration = duration;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }
}
