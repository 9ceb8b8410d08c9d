/*
 * Builds a route query from a RoutePlan, taking waypoint 0 as the start and waypoint 1 as the
 * destination, then copies the plan's urban-mobility options onto the query. AbstractRouteRequest
 * stores the plan, forces includeDetails on and later parses the trip response into a
 * RouteCalculateResult. Options with negative or null values are sent as null or left at the query
 * default rather than passed through.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRouteOptions;
import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.TransitOptions;
import com.nokia.maps.RoutePlanImpl;

import java.util.Date;
import java.util.EnumSet;

/**
 * Request to calculate route provided endpoints.
 */
public class PlanRouteRequest extends AbstractRouteRequest<Api.RouteQuery> {

    /**
     * The plan needs at least two waypoints, since both index 0 and index 1 are read; any further
     * waypoints are not used by this query.
     */
    public PlanRouteRequest(String appId,
                            String day,
                            String token,
                            RoutePlan routePlan,
                            RequestManager.ResponseListener<RouteCalculateResult> listener) {
        super(new Api.RouteQuery(
                appId,
                day,
                token,
                new Model.Coordinate(routePlan.getWaypoint(0).getOriginalPosition().getLatitude(),
                        routePlan.getWaypoint(0).getOriginalPosition().getLongitude()),
                new Model.Coordinate(routePlan.getWaypoint(1).getOriginalPosition().getLatitude(),
                        routePlan.getWaypoint(1).getOriginalPosition().getLongitude())),
                routePlan,
                listener);

        // The plan's options are read through RoutePlanImpl, and every following setting comes
        // from this single UMRouteOptions object.
        UMRouteOptions umOptions = RoutePlanImpl.fromRoutePlan(routePlan).getUMRouteOptions();

        request.mode = 4;
        request.setRouteCount(umOptions.getRouteCount());

        request.strictRouteCount = umOptions.isStrictRouteCountEnabled();

        // Units are only set when the options name them; otherwise the query keeps its own
        // default.
        if (umOptions.getUnits() != null) {
            request.units = umOptions.getUnits().toString();
        }

        ParkAndRideRouteOptions parkNride = umOptions.getParkAndRideRouteOptions();
        if (parkNride != null) {
            request.parkAndRideOptions = ParkAndRideRouteOptionsImpl.toParkAndRideOptions(parkNride).getOptions();
        }

        EnumSet<com.here.android.mpa.urbanmobility.TransportType> transports
                = umOptions.getAllowedTransports();

        // A null set means no explicit transport list: the full set of transport types is narrowed
        // by the per-transit-type flags, each disallowed TransitType being mapped through
        // TransportTypeMapper and removed, with ferries removed separately. For example, if only
        // buses are disallowed, the result is every type except the one the bus transit type maps
        // to.
        if (transports == null) {
            transports = EnumSet.allOf(com.here.android.mpa.urbanmobility.TransportType.class);
            for (com.here.android.mpa.common.TransitType type
                    : com.here.android.mpa.common.TransitType.values()) {
                if (!umOptions.isPublicTransportTypeAllowed(type)) {
                    transports.remove(TransportTypeMapper.fromTransitType(type));
                }
            }
            if (!umOptions.areFerriesAllowed()) {
                transports.remove(com.here.android.mpa.urbanmobility.TransportType.WATER_BOAT_OR_FERRYS);
            }
        }
        request.allowedTransports = TransportTypeMapper.toInternalTypes(transports);

        TransitOptions opts = umOptions.getTransitOptions();
        if (null != opts) {
            // the converted transit options are not passed on to the request
            UrbanMobilityImpl.wrap(opts).getOptions();
        }

        float walkFactor = umOptions.getTransitWalkTimeMultiplier();
        request.setWalkTimeMultiplier(CoordinateUtils.toPercentInt(walkFactor));

        int maxWalk = umOptions.getTransitWalkMaxDistance();
        // A negative distance (such as the -1 default in UmRouteOptionsImpl) is sent as null,
        // meaning no limit is given; zero and positive values are passed unchanged.
        request.setMaxWalkDistance((maxWalk < 0) ? null : maxWalk);

        int maxChanges = umOptions.getTransitMaximumChanges();
        request.setMaxChanges((maxChanges < 0) ? null : maxChanges);

        // The same Date instance given to getTime is then set as the query time, and the arrival
        // flag is true for ARRIVAL, false for any other time type, and null when the options
        // return no type.
        Date now = new Date();
        RouteOptions.TimeType timeType = umOptions.getTime(now);
        request.setTime(now);
        request.setArrival((null != timeType) ? RouteOptions.TimeType.ARRIVAL == timeType : null);
    }

    /**
     * Changing the maximum results later overrides the route count copied from the options in the
     * constructor.
     */
    @Override
    public void setMaxResults(int code) {
        request.setRouteCount(code);
    }
}
