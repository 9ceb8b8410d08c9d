package com.here.android.mpa.ftcr;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.FTCRRouteImpl;
import com.nokia.maps.FTCRRouteLinkImpl;
import com.nokia.maps.ImplCache;
import com.nokia.maps.SdkFactory;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * Specifies the general route properties such as bounding box, base time and geometry.
 */
@HybridPlus
public class FTCRRoute {

    /**
     * Describes a link of the route.
     */
    @HybridPlus
    public static class FTCRRouteLink {
        /**
         * Package-visible so code in this package can reach the link's implementation.
         */
        final FTCRRouteLinkImpl impl;

        static {
            // Runs once, when FTCRRouteLink is initialized. It is the only path to the private
            // constructor.
            FTCRRouteLinkImpl.setFactory(new SdkFactory<FTCRRouteLink, FTCRRouteLinkImpl>() {
                @Override
                public FTCRRouteLink create(FTCRRouteLinkImpl impl) {
                    return new FTCRRouteLink(impl);
                }
            });
        }

        private FTCRRouteLink(FTCRRouteLinkImpl impl) {
            this.impl = impl;
        }

        /**
         * Gets the geometry of the FTCRRouteLink.
         *
         * @return Geometry
         *         The geometry which is a set of coordinates stored in GeoCoordinate class.
         */
        public List<GeoCoordinate> getGeometry() {
            return impl.getGeometry();
        }

        /**
         * Gets the length of the routeLink in meters.
         *
         * @return The length of the link in meters.
         **/
        public long getLength() {
            return impl.getLengthNative();
        }
        /**
         * Gets the remaining distance in meters.
         *
         * @return The remain distance in meters.
         */
        public long getRemainDistance() {
            return impl.getRemainDistanceNative();
        }

        /**
         * Gets the remaining time in seconds.
         *
         * @return The remain time in seconds.
         */
        public long getRemainTime() {
            return impl.getRemainTimeNative();
        }
    }

    private final FTCRRouteImpl impl;

    /**
     * Represents the whole route.
     */
    public static final int WHOLE_ROUTE = Integer.MAX_VALUE / 8;

    static {
        // Registers two hooks together. The factory wraps an implementation into an FTCRRoute, and
        // the accessor unwraps an FTCRRoute back to its implementation through getImpl.
        FTCRRouteImpl.setAccessors(new SdkFactory<FTCRRoute, FTCRRouteImpl>() {
                            @Override
                            public FTCRRoute create(FTCRRouteImpl impl) {
                                return new FTCRRoute(impl);
                            }
                        },
                new ImplCache<FTCRRoute, FTCRRouteImpl>() {
                    @Override
                    public FTCRRouteImpl get(FTCRRoute object) {
                        return FTCRRoute.getImpl(object);
                    }
                }
        );
    }

    /**
     * Private, so routes are created only through the registered factory.
     */
    private FTCRRoute(FTCRRouteImpl impl) {
        this.impl = impl;
    }

    /** @exclude
     * for internal use only
     */
    public static FTCRRouteImpl getImpl(FTCRRoute route) {
        // Returns the held implementation itself. A null route throws NullPointerException.
        return route.impl;
    }

    /**
     * Gets the base time of the FTCRRoute when there is no traffic information available.
     *
     * @return The base travel time.
     */
    public long getBaseTime() {
        return impl.getBaseTimeNative();
    }

    /**
     * Gets the bounding rectangle of the route.
     *
     * @return The bounding rectangle.
     */

    public GeoBoundingBox getBoundingBox() {
        return impl.getBoundingBox();
    }

    /**
     * Gets the geometry of the route.
     *
     * @return The geometry.
     */

    public List<GeoCoordinate> getGeometry() {
        return impl.getGeometry();
    }

    /**
     * Gets the length of the route in meters.
     *
     * @return The length of the route in meters.
     */

    public long getLength() {
        return impl.getLengthNative();
    }

    /**
     * Retrieves the list of maneuvers.
     *
     * @return The list of maneuvers.
     */

    public List<FTCRManeuver> getManeuvers() {
        return impl.getManeuvers();
    }

    /**
     * Gets the FTCRRouteLink linked to this FTCRRoute.
     *
     * @return The List of FTCRRouteLink.
     */

    public List<FTCRRouteLink> getRouteLinks() {
        return impl.getRouteLinks();
    }

    /**
     * Gets the travel time of the whole FTCRRoute with traffic incorporated into the calculation.
     *
     * @return The traffic travel time in seconds.
     */

    public long getTrafficTime() {
        return impl.getTrafficTimeNative();
    }

    /**
     * Gets the total travel time of the whole FTCRRoute in seconds.
     *
     * @return The FTCRRoute travel time in seconds.
     */

    public long getTravelTime() {
        return impl.getTravelTimeNative();
    }
}
