// Stands in for com.here.android.mpa.routing.RouteOptions of the HERE SDK 3.x.
package com.here.android.mpa.routing;

public class RouteOptions {
    /**
     * Only CAR here; the HERE SDK also has pedestrian, truck and other transport modes.
     */
    public enum TransportMode { CAR }

    public enum Type { FASTEST }

    private TransportMode transportMode = TransportMode.CAR;
    private Type routeType = Type.FASTEST;

    public RouteOptions setTransportMode(TransportMode mode) {
        transportMode = mode;
        return this;
    }

    public RouteOptions setRouteType(Type type) {
        routeType = type;
        return this;
    }
}
