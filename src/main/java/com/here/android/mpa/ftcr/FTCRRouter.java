package com.here.android.mpa.ftcr;

import com.here.android.mpa.routing.RoutingError;
import com.nokia.maps.FTCRRouterImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.List;

/**
 * The FTCRRouter allows developers to calculate {@link FTCRRoute} objects for a {@link FTCRRoutePlan}.
 */
@HybridPlus
public class FTCRRouter
{

    /**
     * A cancellable version of a task.
     */
    @HybridPlus
    public static interface CancellableTask
    {
        /**
         * Attempts to cancel the underlying task.
         */
        public void cancel();
    }

    /**
     * An instance of {@link FTCRRouterImpl} which carries out the actual implementation.
     */
    private final FTCRRouterImpl impl = new FTCRRouterImpl();

    /**
     * The {@link Listener} can be implemented to receive the {@link FTCRRoute} objects
     * of a route request, or an error response.
     */
    @HybridPlus
    public static interface Listener
    {
        /**
         * Called when the route calculation finishes.
         *
         * @param list a list of route candidates
         * @param errorResponse an instance of {@link ErrorResponse} that contains the error code
         *                      and a message regarding the error.
         */
        public void onCalculateRouteFinished(List<FTCRRoute> list, ErrorResponse errorResponse);
    }

    /**
     * Container class for returning errors from API calls to {@link FTCRRouter.Listener} callbacks.
     *
     */
    @HybridPlus
    public static class ErrorResponse
    {
        /**
         * The {@link com.here.android.mpa.routing.RoutingError} value associated
         * with a {@link ErrorResponse}.
         */
        final RoutingError errorCode;
        /**
         * Corresponds to a string message associated with the {@link ErrorResponse}.
         */
        final String message;

        /**
         * Constructor for {@link ErrorResponse}.
         *
         * @param message the human-readable error message
         * @param routingError corresponds to a valid {@link com.here.android.mpa.routing.RoutingError} value
         */
        private ErrorResponse(String message, RoutingError routingError) {
            // Only create below calls this constructor, and both fields are final, so an
            // ErrorResponse never changes after it is built.
            this.message = message;
            this.errorCode = routingError;
        }

        /**
         * For internal use only.
         *
         * @param message the human-readable error message
         * @param routingErrorInt corresponds to a int value of a valid {@link com.here.android.mpa.routing.RoutingError}
         * @return ErrorResponse
         */
        @HybridPlusNative
        public static ErrorResponse create(String message, int routingErrorInt) {
            // Takes the error as its integer id and maps it with RoutingError.fromId, so callers
            // holding only the int form can build a response. The message is stored as given.
            return new ErrorResponse(message, RoutingError.fromId(routingErrorInt));
        }

        /**
         * Retrieves the {@link com.here.android.mpa.routing.RoutingError} object associated to this
         * {@link ErrorResponse}.
         *
         * @return {@link com.here.android.mpa.routing.RoutingError} object that represents the reason for this
         *      {@link ErrorResponse}.
         */
        public RoutingError getErrorCode() {
            // Returns the stored code unchanged, which is whatever RoutingError.fromId gave for
            // the id passed to create.
            return errorCode;
        }

        /**
         * Retrieves the String object associated to this {@link ErrorResponse}.
         *
         * @return String object that explains the details of the {@link ErrorResponse}.
         */
        public String getMessage() {
            return message;
        }

    }


    /**
     * Method used to calculate a series of {@link FTCRRoute} objects for the given route plan.
     *
     * @param routePlan the route plan, e.g. origin/destinations etc.
     * @param listener receives the route or a failure response that implements the {@link FTCRRouter.Listener}
     *                 interface.
     * @return An instance of a cancellable task. This can be used to cancel route requests.
     */
    public CancellableTask calculateRoute(FTCRRoutePlan routePlan, Listener listener) {
        // All work, including calling the listener, is left to the impl. The returned task is the
        // handle for cancelling this one request.
        return impl.calculateRoute(routePlan, listener);
    }
}
