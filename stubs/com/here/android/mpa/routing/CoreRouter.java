// Stands in for com.here.android.mpa.routing.CoreRouter of the HERE SDK 3.x: routes in a straight line between the waypoints.
package com.here.android.mpa.routing;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

public class CoreRouter {
    /** In the SDK this is Router.Listener&lt;List&lt;RouteResult&gt;, RoutingError&gt;. */
    public interface Listener {
        void onProgress(int percent);

        void onCalculateRouteFinished(List<RouteResult> results, RoutingError error);
    }

    public void calculateRoute(RoutePlan plan, final Listener listener) {
        final List<RouteResult> results = new ArrayList<>();
        final RoutingError error = plan.getWaypointCount() < 2 ? RoutingError.INVALID_PARAMETERS : RoutingError.NONE;
        if (error == RoutingError.NONE) {
            List<GeoCoordinate> geometry = new ArrayList<>();
            // Joins the waypoints in order with straight segments and never reads the plan's route
            // options, where the HERE SDK routes along the road network.
            for (int i = 0; i < plan.getWaypointCount(); i++) geometry.add(plan.getWaypoint(i).getOriginalPosition());
            results.add(new RouteResult(new Route(geometry)));
        }
        // the SDK reports on the main thread after calculateRoute returns
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(100);
                listener.onCalculateRouteFinished(results, error);
            }
        });
    }
}
