package com.here.android.mpa.ftcr;

import com.here.android.mpa.routing.RouteWaypoint;
import com.nokia.maps.Preconditions;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * Specifies an origin-destination pair for routing.
 */
@HybridPlus
public class FTCRRoutePlan {

    /**
     * The fields are final, but the waypoint list and the options object they refer to can still
     * change.
     */
    private final List<RouteWaypoint> waypoints;
    private final String overlay;
    private final FTCRRouteOptions routeOptions;

    /**
     * Initializes the FTCRRoutePlan with a list of RouteWaypoint objects that defines the stopover
     *
     * @param list a list of RouteWaypoint that specifies the stopover of the route
     * @param overlay the overlay name that identifies the dataset used for the route calculation
     */
    @HybridPlus
    public FTCRRoutePlan(List<RouteWaypoint> list, String overlay) {
        // Both constructors reject a null list or overlay and a list of fewer than two waypoints,
        // that is, less than an origin and a destination.
        Preconditions.checkNotNull(list);
        Preconditions.checkNotNull(overlay);
        Preconditions.checkArgument(list.size() >= 2, "The list must have at least two waypoints.");

        // The caller's list is kept without copying. Later changes to it show up in getWaypoints
        // and are not checked against the two-waypoint minimum again.
        waypoints = list;
        this.overlay = overlay;
        // A plan built this way gets its own default options, which can be changed through
        // getRouteOptions.
        this.routeOptions = new FTCRRouteOptions();
    }

    /**
     * Initializes the FTCRRoutePlan with a list of RouteWaypoint objects that defines the stopover
     * and initializes the FTCRRouteOptions.
     *
     * @param list a list of RouteWaypoint that specifies the stopover of the route
     * @param overlay the overlay name that identifies the dataset used for the route calculation
     * @param routeOptions FTCRRouteOptions of the route
     */
    @HybridPlus
    public FTCRRoutePlan(List<RouteWaypoint> list, String overlay, FTCRRouteOptions routeOptions) {
        Preconditions.checkNotNull(list);
        Preconditions.checkNotNull(overlay);
        Preconditions.checkNotNull(routeOptions);
        Preconditions.checkArgument(list.size() >= 2, "The list must have at least two waypoints.");

        waypoints = list;
        this.overlay = overlay;
        // Kept by reference. Later changes to routeOptions, by the caller or through
        // getRouteOptions, apply to this plan.
        this.routeOptions = routeOptions;
    }

    /**
     * Gets the overlay name that identifies the dataset used for the route calculation.
     *
     * @return Overlay name.
     */
    @HybridPlus
    public String getOverlay() {
        return overlay;
    }

    /**
     * Gets the FTCRRouteOptions which are used to calculate the route.
     *
     * @return FTCRRouteOptions.
     */
    @HybridPlus
    public FTCRRouteOptions getRouteOptions() {
        return routeOptions;
    }
    /**
     * Gets a list of RouteWaypoint objects representing the stopover of the route, in order.
     *
     * @return List of RouteWaypoint objects.
     */
    @HybridPlus
    public List<RouteWaypoint> getWaypoints() {
        return waypoints;
    }
}
