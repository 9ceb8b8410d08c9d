package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutingZone;
import com.nokia.maps.RoadRestrictionsCheckerImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.Preconditions;

import java.util.List;

/**
 * RoutingZoneRestrictionsChecker provides utility methods that allow checking for routing zone
 * restriction information provided by a specific RoadElement object.
 **/
@HybridPlus
public class RoutingZoneRestrictionsChecker
{

    /**
     * The constructor is private because this class only holds static methods and is never
     * instantiated.
     */
    private RoutingZoneRestrictionsChecker()
    { }

    /**
     * Returns a list of RoutingZone objects for a given RoadElement object.
     *
     * @param roadElement RoadElement to be analyzed for routing zone information
     * @return list of routing zones.
     */
    @HybridPlus
    public static List<RoutingZone> getRoutingZones(RoadElement roadElement)
    {
        // The cast selects the RouteOptions overload for the null argument. Null here means no
        // option filter is given.
        return RoadRestrictionsCheckerImpl.getRoutingZones(roadElement, (RouteOptions) null);
    }

    /**
     * Returns a list of RoutingZone objects for a given RoadElement object and specific route
     * options.
     *
     * @param roadElement RoadElement to be analyzed for routing zone information
     * @param routeOptions Route options containing the routing zone types to be returned.
     * @return list of routing zones.
     */
    @HybridPlus
    public static List<RoutingZone> getRoutingZones(RoadElement roadElement,
            RouteOptions routeOptions)
    {
        // Unlike the one-argument form, this form refuses null options up front. roadElement is
        // not checked here.
        Preconditions.checkNotNull(routeOptions, "RouteOptions must not be null");
        return RoadRestrictionsCheckerImpl.getRoutingZones(roadElement, routeOptions);
    }
}
