/*
 * Builds a follow-up route plan request from an earlier route result. The provider id and region
 * code come from that result, the allowed direction from the subsequent route type, and the route
 * count from maxRouteCount. setMaxResults can replace the count later.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.UMRouter;
import com.here.android.mpa.urbanmobility.RequestManager;
import app.parse.RoutePlanRequest;
import app.parse.Validation;

public class UrbanRoutePlanRequest extends AbstractRouteRequest<RoutePlanRequest>{

    public UrbanRoutePlanRequest(String clientId, String clientSecret, String providerId,
                                 RoutePlan routePlan, RouteCalculateResult refRouteRequestResult,
                                 UMRouter.SubsequentRouteType subsequentRouteType,
                                 int maxRouteCount, RequestManager.ResponseListener<RouteCalculateResult> listener) {

        // The reference result is read directly, so it must be non-null.
        super(new RoutePlanRequest(clientId, clientSecret, providerId, refRouteRequestResult.getProviderId(),refRouteRequestResult.getRegionCode()),
              routePlan, listener);

        // earlier routes use direction 2, later routes direction 3
        int direction = subsequentRouteType == UMRouter.SubsequentRouteType.EARLIER ? 2 : 3;
        if (2 != direction && 3 != direction) {
            throw new IllegalArgumentException("AllowedDirection could be either forward or backward.");
        }
        // The direction is written to the body only after the body has been built by the
        // superclass constructor.
        body.allowedDirection = direction;
        Integer count = maxRouteCount;
        // Validation.checkNonNegative is called before storing, so a count of 0 can pass.
        Validation.checkNonNegative(count, "Number of maximum routes can't be negative.");
        body.count = count;
    }

    @Override
    public void setMaxResults(int code) {
        // The value overwrites the route count set in the constructor.
        Integer count = code;
        Validation.checkNonNegative(count, "Number of maximum routes can't be negative.");
        // Stored in the body only after passing the same check as in the constructor.
        body.count = count;
    }
}
