package com.nokia.maps.urbanmobility;

import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.UMRoute;
import com.here.android.mpa.routing.UMRouteResult;
import com.here.android.mpa.urbanmobility.ErrorCode;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.nokia.maps.Analytics;
import com.nokia.maps.AnalyticsLogger;

import java.util.Iterator;

/**
 * Base for urban-mobility route requests. It forces detailed responses, parses them into
 * RouteCalculateResult, and logs one analytics event on success or on error.
 */
public abstract class AbstractRouteRequest<UMReqType extends Api.RouteQuery>
        extends UrbanRequest<RouteCalculateResult, Model.RouteData, UMReqType>
{

    protected RoutePlan routePlan;

    public AbstractRouteRequest(UMReqType request, RoutePlan routePlan,
                                RequestManager.ResponseListener<RouteCalculateResult> listener) {
        super(new int[] {
            12,
            44,
        }, request, listener);
        this.routePlan = routePlan;
        // Set after super, so it overrides whatever the query carried.
        this.request.includeDetails = true;
    }

    @Override
    public RouteCalculateResult parseResponse(Model.RouteData response) {

        RouteCalculateResult result = new RouteCalculateResult(routePlan, response);

        RouteResult firstRoute;
        final AnalyticsLogger metric = Analytics.getInstance();
        boolean isEmpty = result.getRouteResults().isEmpty();
        boolean hasTariff = false;
        boolean hasRT = false;
        int routeLength = 0;

        // A response with no routes is marked INVALID_RESPONSE but still logged, with isEmpty true
        // and length 0.
        if (!isEmpty) {
            firstRoute = result.getRouteResults().get(0);
            hasTariff = hasTariffs(result);
            hasRT = hasRealTimeInfo(result);
            // Only the first route's length is reported.
            routeLength = firstRoute.getRoute().getLength();
        } else {
            result.setErrorCode(ErrorCode.INVALID_RESPONSE);
        }

        metric.logRouteRequest(hasTariff, hasRT, routeLength, isEmpty,false);
        return result;
    }

    /**
     * Checks whether there are any tariffs in the result.
     *
     * @param result to be checked.
     * @return true - if there is at least one tariff
     * provided for any {@link UMRoute} in the {@code result}, false - otherwise.
     */
    private static boolean hasTariffs(RouteCalculateResult result) {
        for (UMRouteResult umResult : result.getRouteResults()) {
            if (!umResult.getUMRoute().getTariffs().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether there are any real-time updates in the result.
     *
     * @param result to be checked.
     * @return true - if there is at least one real-time update
     * provided for any {@link UMRoute} in the {@code result}, false - otherwise.
     */
    private static boolean hasRealTimeInfo(RouteCalculateResult result) {
        boolean hasRT = false;
        // hasRT is also in the loop condition because the inner break only leaves the section
        // loop. Without the check, the outer loop would go on to later routes.
        for (Iterator<UMRouteResult> iter = result.getRouteResults().iterator();
             !hasRT && iter.hasNext(); ) {
            final UMRoute route = iter.next().getUMRoute();
            // Route-level arrival and departure are checked before the sections.
            if (route.getArrival().getRealTimeInfo() != null
             || route.getDeparture().getRealTimeInfo() != null) {
                hasRT = true;
                break;
            }
            for (RouteSection section: route.getSections()) {
                if (section.getArrival().getRealTimeInfo() != null
                 || section.getDeparture().getRealTimeInfo() != null) {
                    hasRT = true;
                    break;
                }
            }
        }
        return hasRT;
    }

    @Override
    public Api.ResponseParser createResponse() {
        return new Api.TripResponseParser();
    }

    @Override
    public void reportError() {
        AnalyticsLogger metric = Analytics.getInstance();
        // An error is logged as an empty result with no tariff, no real-time info and length 0.
        metric.logRouteRequest(false, false,  0, true,false);
    }
}
