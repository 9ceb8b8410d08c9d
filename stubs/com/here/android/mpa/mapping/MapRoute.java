// Stands in for com.here.android.mpa.mapping.MapRoute of the HERE SDK 3.x: a calculated route shown on a Map.
package com.here.android.mpa.mapping;

import com.here.android.mpa.routing.Route;

public class MapRoute extends MapObject {
    private final Route route;

    public MapRoute(Route route) {
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }
}
