package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.TruckRestriction;
import com.nokia.maps.RoadRestrictionsCheckerImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * TruckRestrictionsChecker provides utility methods that allow checking for truck restriction information
 * provided by a specific RoadElement object.
 *
 **/
@HybridPlus
public class TruckRestrictionsChecker
{
    /**
     * The constructor is private because this class holds static lookups only.
     */
    private TruckRestrictionsChecker()
    { }

    /**
     * Returns the TruckRestriction objects for a given RoadElement object.
     *
     * @param roadElement RoadElement to be analyzed for TruckRestriction information
     * @return List of TruckRestriction objects
     */
    @HybridPlus
    public static List<TruckRestriction> getTruckRestrictions(RoadElement roadElement)
    {
        // The cast selects the RouteOptions overload for the null argument, which means no option
        // filter.
        return RoadRestrictionsCheckerImpl.getTruckRestrictions(roadElement, (RouteOptions) null);
    }

    /**
     * Returns the TruckRestriction objects for a given RoadElement object and specific route options.
     *
     * @param roadElement RoadElement to be analyzed for TruckRestriction information
     * @param routeOptions Route options containing the TruckRestriction types to be returned.
     * @return List of TruckRestriction objects.
     */
    @HybridPlus
    public static List<TruckRestriction> getTruckRestrictions(RoadElement roadElement, RouteOptions routeOptions)
    {
        // Unlike the routing-zone checker, a null routeOptions is passed on unchecked, the same
        // value the one-argument form sends.
        return RoadRestrictionsCheckerImpl.getTruckRestrictions(roadElement, routeOptions);
    }
}
