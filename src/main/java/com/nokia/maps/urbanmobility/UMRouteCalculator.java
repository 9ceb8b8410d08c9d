/*
 * Runs one urban-mobility route calculation at a time and reports its outcome to a single
 * listener. calculateRoute copies the plan and adjusts its options. It then either sends an online
 * plan request, or, when offline, enters retryRequest. That sequence ends either with an
 * OPERATION_NOT_ALLOWED result or, on cancellation, with a core public-transport calculation
 * through routeManager. calculateSubsequentRoute asks for further routes starting from a previous
 * result. The fields busy, listener, result and activeRequest are shared by these calls and by
 * asynchronous callbacks, which all lock this instance. completeCalculation clears busy and
 * delivers the result, so each path has to reach it, or later requests are refused with
 * INVALID_OPERATION.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.Router;
import com.here.android.mpa.routing.RoutingError;
import com.here.android.mpa.routing.UMCalculateResult;
import com.here.android.mpa.routing.UMRouter;
import com.here.android.mpa.urbanmobility.ErrorCode;
import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.nokia.maps.ArgumentChecks;
import com.nokia.maps.ImplCache;
import com.nokia.maps.MapsEngine;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.RouteManagerImpl;
import com.nokia.maps.RoutePlanImpl;
import com.nokia.maps.TaskExecutor;
import com.nokia.maps.UsageTracker;

import java.util.List;

public final class UMRouteCalculator {
    private RoutePlan routePlan = null;
    /**
     * Collects the error code, violated options and route results of the current calculation. It
     * is replaced at the start of each calculateRoute or calculateSubsequentRoute.
     */
    private RouteCalculateResult result = null;
    private Router.Listener<UMCalculateResult, ErrorCode> listener = null;
    /**
     * Non-null only while an online request is running. cancel uses it to decide whether to report
     * CANCELLED.
     */
    private AbstractRouteRequest<?> activeRequest = null;
    private final RouteManagerImpl routeManager = new RouteManagerImpl();
    /**
     * Set when a calculation starts and cleared only in completeCalculation. While it is true, new
     * requests get INVALID_OPERATION.
     */
    private boolean busy = false;
    /**
     * When non-null, this value is applied to each online request before it starts.
     */
    private String baseUrl = null;

    static {
        NativeRegistry.register(UMRouter.class);
    }

    /**
     * Folds the detailed core routing errors into the smaller ErrorCode set. For example,
     * NO_START_POINT and NO_END_POINT both become INVALID_PARAMETERS, and any value not listed
     * becomes UNKNOWN.
     */
    private ErrorCode toErrorCode(RoutingError errorCode) {
        switch (errorCode) {
            case NONE:
                return ErrorCode.NONE;
            case NO_START_POINT:
            case NO_END_POINT:
            case INVALID_PARAMETERS:
                return ErrorCode.INVALID_PARAMETERS;
            case ROUTE_CORRUPTED:
                return ErrorCode.INVALID_RESPONSE;
            case INVALID_CREDENTIALS:
            case OPERATION_NOT_ALLOWED:
                return ErrorCode.INVALID_CREDENTIALS;
            case NO_CONNECTIVITY:
            case NETWORK_COMMUNICATION:
                return ErrorCode.NETWORK_COMMUNICATION;
            case OUT_OF_MEMORY:
                return ErrorCode.OUT_OF_MEMORY;
            case ROUTING_CANCELLED:
                return ErrorCode.CANCELLED;
            case VIOLATES_OPTIONS:
                return ErrorCode.VIOLATES_OPTIONS;
            case GRAPH_DISCONNECTED:
            case GRAPH_DISCONNECTED_CHECK_OPTIONS:
            case NO_END_POINT_CHECK_OPTIONS:
            case CANNOT_DO_PEDESTRIAN:
                return ErrorCode.ROUTING_NOT_POSSIBLE;
            case INSUFFICIENT_MAP_DATA:
                return ErrorCode.INSUFFICIENT_MAP_DATA;
            default:
                return ErrorCode.UNKNOWN;
        }
    }

    /**
     * Receives online request outcomes. Its callbacks lock the enclosing calculator before
     * touching result or finishing the calculation.
     */
    public class RouteResponseListener implements RequestManager.ResponseListener<RouteCalculateResult>  {
        /**
         * When false, an OPERATION_NOT_ALLOWED error starts the retry sequence instead of failing.
         * startOnlineCalculation passes false, and calculateSubsequentRoute passes true.
         */
        private final boolean allowEstimatedRouting;

        public RouteResponseListener(boolean allowEstimatedRouting){
            this.allowEstimatedRouting = allowEstimatedRouting;
        }

        @Override
        public void onSuccess(final RouteCalculateResult responseResult) {
            synchronized (UMRouteCalculator.this) {
                // The plan and route manager from the pending result are copied onto the response
                // before it replaces that result, so a later calculateSubsequentRoute can read
                // them from it.
                responseResult.setRoutePlan(result.getRoutePlan());
                responseResult.setRouteManager(result.getRouteManager());

                result = responseResult;
                completeCalculation();
            }
        }

        @Override
        public void onError(final ErrorCode error, String message) {
            synchronized (UMRouteCalculator.this){
                // Records ESTIMATED_ROUTING as a violated option on the current result and
                // continues through retryRequest instead of finishing.
                if(error == ErrorCode.OPERATION_NOT_ALLOWED && !this.allowEstimatedRouting){
                    result.addViolatedOption(UMCalculateResult.ViolatedOption.ESTIMATED_ROUTING);
                    retryRequest(new int[] { 12 });
                } else {
                    result.setErrorCode(error);
                    result.setMessage(message);
                    completeCalculation();
                }
            }
        }

    };

    /**
     * Static and built on a new result, so a rejected request never touches the state of a
     * calculation already running. The listener call is posted through TaskExecutor rather than
     * made inline.
     */
    private static void notifyListener(final Router.Listener<UMCalculateResult, ErrorCode> listener,
                                       final ErrorCode error) {
        if (listener != null) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    RouteCalculateResult calculateResult = new RouteCalculateResult();
                    calculateResult.setErrorCode(error);
                    UMCalculateResult result = RouteCalculateResult.toCalculateResult(calculateResult);
                    listener.onCalculateRouteFinished(result, result.getError());
                }
            });
        }
    }

    /**
     * Posted through TaskExecutor. The posted task takes the calculator lock itself before setting
     * the error and completing.
     */
    private void reportError(final ErrorCode error) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                synchronized (UMRouteCalculator.this) {
                    result.setErrorCode(error);
                    completeCalculation();
                }
            }
        });
    }

    /**
     * SequentialCallback drives the given steps. Finishing all of them ends with
     * OPERATION_NOT_ALLOWED, while cancellation falls back to the core public-transport route.
     */
    private void retryRequest(int[] steps){
        new SequentialCallback(steps){

            @Override
            public void onAllStepsDone() {
                synchronized (UMRouteCalculator.this) {
                    result.setErrorCode(ErrorCode.OPERATION_NOT_ALLOWED);
                    completeCalculation();
                }
            }

            @Override
            public void onCancelled() {
                synchronized (UMRouteCalculator.this) {
                    // requestPublicTransitRoute is itself synchronized. Java monitors are
                    // reentrant, so taking the same lock again here does not block.
                    requestPublicTransitRoute();
                }
            }
        }.runNextStep();
    }

    /**
     * DEFAULT follows the engine's online state, ONLINE always gives true, and any other mode
     * gives false.
     */
    private boolean isOnline(CoreRouter.Connectivity connectivity){
        boolean online = MapsEngine.isOnline();
        if(connectivity == CoreRouter.Connectivity.DEFAULT) {
            return online;
        } else if(connectivity == CoreRouter.Connectivity.ONLINE){
            return true;
        } else if(connectivity == CoreRouter.Connectivity.DEFAULT){
            return false;
        } else {
            return false;
        }
    }

    private void startOnlineCalculation(){
        try {
            RouteRequestFactory builder = new RouteRequestFactory();
            this.activeRequest = builder
                    .createPlanRequest(this.routePlan, new RouteResponseListener(false));
            // Cast so the base URL can be set, which the factory's plan request allows.
            PlanRouteRequest request = (PlanRouteRequest) this.activeRequest;
            if (this.baseUrl != null) {
                request.setBaseUrl(this.baseUrl);
            }
            this.activeRequest.start();
        } catch (IllegalArgumentException e){
            reportError(ErrorCode.INVALID_PARAMETERS);
        }
    }

    private void startFallbackRequest(){
        retryRequest(new int[]{26, 45});
    }

    /**
     * Clears activeRequest and busy before calling the listener. Because the lock is reentrant,
     * the listener can start a new calculation from inside its callback.
     */
    private void completeCalculation(){
        this.activeRequest = null;
        this.busy = false;
        if(this.listener != null){
            UMCalculateResult result = RouteCalculateResult.toCalculateResult(this.result);
            this.listener.onCalculateRouteFinished(result, result.getError());
        }
    }

    private synchronized void requestPublicTransitRoute(){
        // Switches the working plan to public-transport mode before handing it to the core route
        // manager.
        RouteOptions options = this.routePlan.getRouteOptions();
        options.setTransportMode(RouteOptions.TransportMode.PUBLIC_TRANSPORT);
        this.routePlan.setRouteOptions(options);

        // calculateRoute returns an immediate error code here. Progress, route results and the
        // final error arrive later through the anonymous listener.
        ErrorCode error = this.toErrorCode(this.routeManager
                .calculateRoute(this.routePlan, new Router.Listener<List<RouteResult>, RoutingError>() {
                    @Override
                    public void onProgress(int i) {
                        synchronized (UMRouteCalculator.this){
                            if(UMRouteCalculator.this
                                    .listener != null) {
                                UMRouteCalculator.this
                                        .listener.onProgress(i);
                            }
                        }
                    }

                    @Override
                    public void onCalculateRouteFinished(List<RouteResult> routeResults,
                                                         RoutingError routingError) {
                        synchronized (UMRouteCalculator.this){
                            result
                                    .setErrorCode(toErrorCode(routingError));
                            // Each core RouteResult is wrapped as a UMRouteResult and added to the
                            // result. A null list adds nothing.
                            if (routeResults != null) {
                                for (RouteResult routeResult : routeResults) {
                                    result.addRouteResult(UMRouteResultImpl.toUMRouteResult(new UMRouteResultImpl(routeResult)));
                                }
                            }
                            completeCalculation();
                        }
                    }
                }));

        // A failure returned synchronously ends the calculation at once, with that error.
        if (error != ErrorCode.NONE) {
            this.result.setErrorCode(error);
            completeCalculation();
        }
    }

    public synchronized void calculateRoute(RoutePlan plan, boolean allowEstimatedRouting,
                                            final Router.Listener<UMCalculateResult, ErrorCode> listener) {
        // The listener is required here, and a null one fails before any state changes.
        ArgumentChecks.checkNotNull(listener, "Listener shouldn't be null");

        // Busy calls and plans without exactly two waypoints are rejected before any shared state
        // changes. For example, a three-waypoint plan gets INVALID_PARAMETERS.
        if (busy) {
            notifyListener(listener, ErrorCode.INVALID_OPERATION);
        } else if (plan.getWaypointCount() != 2){
            notifyListener(listener, ErrorCode.INVALID_PARAMETERS);
        } else {
            busy = true;
            this.listener = listener;

            // Option changes below go onto this new RoutePlan built from the caller's plan, which
            // is passed in rather than modified by those calls.
            this.routePlan = new RoutePlan(plan);
            UmRouteOptionsImpl options = UmRouteOptionsImpl
                    .fromUMRouteOptions(RoutePlanImpl
                            .get(this.routePlan).getUMRouteOptions());
            // When estimated routing is not allowed, park-and-ride options are cleared before the
            // options are written back to the plan.
            if(!allowEstimatedRouting) {
                options.setParkAndRideRouteOptions((ParkAndRideRouteOptions) null);
            }
            RouteOptions defaultOptions = UmRouteOptionsImpl
                    .toUMRouteOptions(options);
            this.routePlan.setRouteOptions(defaultOptions);

            // A new result carrying the plan and route manager. Online responses take these two
            // over when they replace it.
            this.result = new RouteCalculateResult();
            this.result.setRoutePlan(this.routePlan);
            this.result.setRouteManager(this.routeManager);

            CoreRouter.Connectivity connectivity = routeManager.getConnectivity();
            if (this.isOnline(connectivity)) {
                startOnlineCalculation();
            } else {
                startFallbackRequest();
            }
        }
    }

    public synchronized void calculateSubsequentRoute(UMCalculateResult result, UMRouter.SubsequentRouteType subsequentRouteType,
                                                      int subsequentRouteNumber, final Router.Listener<UMCalculateResult, ErrorCode> listener) {
        // While a calculation runs, this returns INVALID_OPERATION to the new listener and leaves
        // the running one alone.
        if (busy) {
            notifyListener(listener, ErrorCode.INVALID_OPERATION);
        } else {
            busy = true;
            this.listener = listener;

            // The previous result supplies the plan, the route manager and its connectivity.
            // Offline here yields NETWORK_COMMUNICATION instead of the fallback that
            // calculateRoute uses.
            RouteCalculateResult previousResult = RouteCalculateResult.fromCalculateResult(result);
            this.result = new RouteCalculateResult();
            this.result.setRoutePlan(previousResult.getRoutePlan());
            this.result.setRouteManager(previousResult.getRouteManager());
            ErrorCode error = ErrorCode.NONE;
            CoreRouter.Connectivity connectivityMode = previousResult.getRouteManager().getConnectivity();

            if(previousResult.getRoutePlan().getWaypointCount() != 2){
                error = ErrorCode.INVALID_PARAMETERS;
            } else if(!this.isOnline(connectivityMode)){
                error = ErrorCode.NETWORK_COMMUNICATION;
            } else {
                try {
                    RouteRequestFactory builder = new RouteRequestFactory();
                    this.activeRequest = builder
                            .createSubsequentRequest(previousResult.getRoutePlan(), previousResult, subsequentRouteType,
                                    subsequentRouteNumber, new RouteResponseListener(true));
                    UrbanRoutePlanRequest request = (UrbanRoutePlanRequest) this.activeRequest;
                    if (this.baseUrl != null) {
                        request.setBaseUrl(this.baseUrl);
                    }
                    this.activeRequest.start();
                } catch (IllegalArgumentException e){
                    error = ErrorCode.INVALID_PARAMETERS;
                }
            }

            // Any error found before a request started goes through reportError, which also clears
            // busy.
            if(error != ErrorCode.NONE){
                reportError(error);
            }
        }
    }

    public synchronized void cancel() {
        // The core manager is always cancelled. The online request is cancelled and reported as
        // CANCELLED only when one is active.
        this.routeManager.cancel();
        if(this.activeRequest != null){
            this.activeRequest.cancel(true);
            this.result.setErrorCode(ErrorCode.CANCELLED);
            this.completeCalculation();
            UsageTracker.getInstance().track(false, false, 0, false, true);
        }
    }

    public void setConnectivity(CoreRouter.Connectivity mode) {
        this.routeManager.setConnectivity(mode);
    }

    public static void setRouterCache(ImplCache<UMRouter, UMRouteCalculator> cache) {}

    /**
     * Synchronized so a caller sees the value set under the same lock by the calculation methods.
     */
    public synchronized boolean isBusy() {
        return busy;
    }
}
