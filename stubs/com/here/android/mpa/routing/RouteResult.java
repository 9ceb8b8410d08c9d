// Stands in for com.here.android.mpa.routing.RouteResult of the HERE SDK 3.x.
package com.here.android.mpa.routing;

public class RouteResult {
    private final Route route;

    RouteResult(Route route) {
        this.route = route;
    }

    public Route getRoute() {
        return route;
    }
}
