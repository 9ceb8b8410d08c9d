package com.here.android.mpa.ftcr;

import com.here.android.mpa.common.GeoBoundingBox;
import com.nokia.maps.FTCRRouteOptionsImpl;
import com.nokia.maps.ImplCache;
import com.nokia.maps.annotation.HybridPlus;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Specifies FTCRRoute setup options, including route type, transport mode, turn avoidance,
 * areas to avoid and custom name-value parameters.
 */
@HybridPlus
public class FTCRRouteOptions {

    /**
     * Transport modes. The values 0 to 4 follow declaration order.
     */
    @HybridPlus
    public enum TransportMode {
        /**
         * Car transport mode.
         */
        CAR(0),
        /**
         * Truck transport mode.
         */
        TRUCK(1),
        /**
         * Pedestrian transport mode.
         */
        PEDESTRIAN(2),
        /**
         * Scooter transport mode.
         */
        SCOOTER(3),
        /**
         * Bicycle transport mode.
         */
        BICYCLE(4);

        private int m_val;

        TransportMode(int v) {
            m_val = v;
        }

        /**
         * Returns the value of the enum constant.
         *
         * @return The value of the enum constant.
         */
        public int value() {
            return m_val;
        }
    }

    /**
     * Describes functional classes for use with getter/setter functions.
     */
    @HybridPlus
    public enum FunctionalClass {
        /**
         * Functional class 1.
         */
        CLASS_1(0),
        /**
         * Functional class 2.
         */
        CLASS_2(1),
        /**
         * Functional class 3.
         */
        CLASS_3(2),
        /**
         * Functional class 4.
         */
        CLASS_4(3),
        /**
         * Functional class 5.
         */
        CLASS_5(4),
        /**
         * Virtual class.
         */
        VC(5);

        /**
         * Values start at 0, so CLASS_1 is 0 and CLASS_5 is 4, one below the class number; VC is
         * 5. getSpeed and setSpeed pass this value to the implementation, not the ordinal.
         */
        private int m_val;

        FunctionalClass(int v) {
            m_val = v;
        }

        /**
         * Returns the value of the enum constant.
         *
         * @return The value of the enum constant.
         */
        public int value() {
            return m_val;
        }
    }

    /**
     * Mutable value object. equals and hashCode both cover enabled, minimalTurnAngle and penalty,
     * so changing a field after the object is used as a hash key changes its hash.
     */
    @HybridPlus
    public static final class TurnAvoidance {
        private boolean enabled;
        private int minimalTurnAngle;
        private int penalty;

        /**
         * Constructs an instance containing information about how to avoid a certain type of turn.
         *
         * @param enable          pass true to enable turn avoidance, false otherwise
         * @param turnAngle       an angle value in degrees defining the maneuver's sharpness
         * @param pen             a penalty value for adding to the route segment containing the
         *                        maneuver (in seconds)
         */
        public TurnAvoidance(boolean enable, int turnAngle, int pen) {
            // No range checks. Any angle or penalty, including a negative one, is stored as given.
            enabled = enable;
            minimalTurnAngle = turnAngle;
            penalty = pen;
        }

        /**
         * Enables turn avoidance
         *
         * @param enable True to enable turn avoidance, false otherwise.
         */
        public void enable(boolean enable) {
            // Only the flag changes. The angle and penalty are kept, so re-enabling restores the
            // earlier settings.
            enabled = enable;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Exact class match. Because the class is final, only TurnAvoidance instances pass.
            if (getClass() != obj.getClass())
                return false;
            TurnAvoidance other = (TurnAvoidance) obj;
            if (enabled != other.enabled)
                return false;
            if (minimalTurnAngle != other.minimalTurnAngle)
                return false;
            if (penalty != other.penalty)
                return false;
            return true;
        }

        /**
         * Gets the maneuver's current angle value.
         *
         * @return An angle value in degrees defining the maneuver's sharpness.
         */
        public int getMinimalTurnAngle() {
            return this.minimalTurnAngle;
        }

        /**
         * Gets the maneuver's current penalty value.
         *
         * @return a penalty value for adding to the route segment containing the
         * maneuver (in seconds)
         */
        public int getPenalty() {
            return this.penalty;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // 1231 and 1237 are the values Boolean.hashCode uses for true and false. For example,
            // enabled, angle 90 and penalty 30 give ((31 + 1231) * 31 + 90) * 31 + 30 = 1215602.
            // Large field values overflow and wrap silently.
            result = prime * result + (enabled ? 1231 : 1237);
            result = prime * result + minimalTurnAngle;
            result = prime * result + penalty;
            return result;
        }

        /**
         * Returns true if turn avoidance is enabled, false otherwise.
         *
         * @return True if turn avoidance is enabled, false otherwise.
         */
        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Sets the minimum turn angle to avoid.
         *
         * @param minimalTurnAngle An angle value in degrees defining the maneuver's sharpness.
         */
        public void setMinimalTurnAngle(int minimalTurnAngle) {
            this.minimalTurnAngle = minimalTurnAngle;
        }

        /**
         * Sets the turn avoidance penalty.
         *
         * @param penalty Penalty value for adding to the route segment containing the maneuver
         *                (in seconds).
         */
        public void setPenalty(int penalty) {
            this.penalty = penalty;
        }
    }

    /**
     * Describes route types.
     */
    @HybridPlus
    public enum Type {
        /**
         * Returns routes optimized for time.
         */
        FASTEST(0),
        /**
         * Returns routes optimized for geographic distance.
         */
        SHORTEST(1);

        private int m_val;

        Type(int v) {
            m_val = v;
        }

        /**
         * Returns the value of the enum constant.
         *
         * @return The value of the enum constant.
         */
        public int value() {
            return m_val;
        }
    }

    /**
     * Describes how traffic regulations in the vicinity of a waypoint are treated during
     * route calculation.
     */
    @HybridPlus
    public static final class WaypointRestrictions {
        /**
         * All three fields are mutable and take part in equals and hashCode.
         */
        private boolean ignoreAll;
        private int ignoreRestrictionsRadius;
        private double penaltyFactor;

        /**
         * Creates the restrictions to be adhered to at the vicinity of a waypoint.
         *
         * @param radius  radius (in meters) around the waypoint for the traffic regulations
         * @param penalty penalty factor for the routing algorithm
         * @param ignore  whether to ignore all traffic regulations in the vicinity of the waypoint
         */
        public WaypointRestrictions(int radius, double penalty, boolean ignore) {
            // No validation. The radius, the factor and the flag are stored as given.
            ignoreRestrictionsRadius = radius;
            penaltyFactor = penalty;
            ignoreAll = ignore;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            WaypointRestrictions other = (WaypointRestrictions) obj;
            // Two instances are equal only when radius, penalty factor and ignore flag all match.
            if (ignoreRestrictionsRadius != other.ignoreRestrictionsRadius)
                return false;
            if (penaltyFactor != other.penaltyFactor)
                return false;
            if (ignoreAll != other.ignoreAll)
                return false;
            return true;
        }

        /**
         * Gets the radius in meters where traffic regulations will be applied during the route
         * calculation.
         *
         * @return the radius, when the traffic regulations will be applied during routing
         */
        public int getIgnoreRestrictionsRadius() {
            return this.ignoreRestrictionsRadius;
        }

        /**
         * Gets the penalty factor value for the routing algorithm.
         *
         * @return the penalty factor (X) for the routing.
         */
        public double getPenaltyFactor() {
            return this.penaltyFactor;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ignoreRestrictionsRadius;
            // Double.hashCode folds the 64-bit pattern of the factor into an int.
            result = prime * result + Double.valueOf(penaltyFactor).hashCode();
            result = prime * result + (ignoreAll ? 1231 : 1237);
            return result;
        }

        /**
         * Gets whether all traffic regulations in the vicinity of the waypoint are ignored.
         *
         * @return the status of the restrictions
         */
        public boolean isIgnoreAll() {
            return ignoreAll;
        }

        /**
         * Sets whether all traffic regulations in the vicinity of the waypoint are ignored.
         *
         * @param apply whether to ignore all traffic regulations
         */
        public void ignoreAll(boolean apply) {
            // The setter for ignoreAll is named ignoreAll(boolean); isIgnoreAll is its getter.
            this.ignoreAll = apply;
        }

        /**
         * Sets the radius in meters where traffic regulations will be applied during the route
         * calculation.
         *
         * @param radius radius in calculating the range
         */
        public void setIgnoreRestrictionsRadius(int radius) {
            this.ignoreRestrictionsRadius = radius;
        }

        /**
         * Sets the penalty factor for the routing algorithm.
         *
         * @param factor the penalty factor
         */
        public void setPenaltyFactor(double factor) {
            this.penaltyFactor = factor;
        }
    }

    /**
     * Describes private street usage modes.
     */
    @HybridPlus
    public enum PrivateStreetUsageMode {
        /**
         * Default private street usage.
         */
        DEFAULT(0),
        /**
         * Allow the usage of private streets.
         */
        ALLOWED(1),
        /**
         * Disallow the usage of private streets
         */
        FORBIDDEN(2);

        private int m_val;

        PrivateStreetUsageMode(int v) {
            m_val = v;
        }

        /**
         * Returns the value of the enum constant.
         *
         * @return The value of the enum constant.
         */
        public int value() {
            return m_val;
        }
    }

    /**
     * Set once in the constructor. equals and hashCode both depend on it.
     */
    private final FTCRRouteOptionsImpl impl;

    static {
        // Registers only an accessor and no factory. Callers create options with the public
        // constructor, and the implementation layer only unwraps them through getImpl.
        FTCRRouteOptionsImpl.setAccessor(new ImplCache<FTCRRouteOptions, FTCRRouteOptionsImpl>() {
            @Override
            public FTCRRouteOptionsImpl get(FTCRRouteOptions object) {
                return FTCRRouteOptions.getImpl(object);
            }
        });
    }

    /**
     * Constructs a route options object containing default values.
     */
    @HybridPlus
    public FTCRRouteOptions() {
        // Every options object gets its own implementation holding the defaults.
        impl = new FTCRRouteOptionsImpl();
    }

    /** @exclude
     * for internal use only
     */
    public static FTCRRouteOptionsImpl getImpl(FTCRRouteOptions options) {
        // Returns the held implementation itself. A null argument throws NullPointerException.
        return options.impl;
    }

    /**
     * Adds an area to be avoided.
     *
     * @param area Bounding box specifying the area to avoid.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions addAvoidArea(GeoBoundingBox area) {
        // Each setter returns this so calls can be chained, for example new
        // FTCRRouteOptions().setRouteType(Type.SHORTEST).setUseTraffic(true).
        impl.addAvoidArea(area);

        return this;
    }

    /**
     * Adds a custom name-value pair to a configuration.
     *
     * @param name  Avoidance / configuration parameter name.
     * @param value Avoidance / configuration parameter value.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions addParameter(String name, String value) {
        // name and value are forwarded unchanged; no null check is made here.
        impl.addParameter(name, value);

        return this;
    }

    /**
     * Enables taking u-turns at a waypoint.
     *
     * @param enabled True to enable the u-turn at waypoint.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions enableUTurnAtWaypoint(boolean enabled) {
        impl.enableUTurnAtWaypoint(enabled);

        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check, so an instance of a subclass is never equal to an FTCRRouteOptions.
        if (FTCRRouteOptions.class != obj.getClass())
            return false;
        FTCRRouteOptions other = (FTCRRouteOptions) obj;
        // Equality is delegated wholly to the implementation, in the same way as hashCode.
        if (impl == null) {
            if (other.impl != null) {
                return false;
            }
        } else if (!impl.equals(other.impl)) {
            return false;
        }

        return true;
    }

    /**
     * Gets the areas that should be avoided when calculating the route.
     *
     * @return Areas to be avoided.
     */
    @HybridPlus
    public List<GeoBoundingBox> getAvoidAreas() {
        return impl.getAvoidAreas();
    }

    /**
     * Returns the penalty that is used to avoid 'sharp' left turn maneuvers.
     *
     * @return A TurnAvoidance instance describing the left turn avoidance settings.
     */

    @HybridPlus
    public TurnAvoidance getLeftTurnAvoidance() {
        return impl.getLeftTurnAvoidance();
    }

    /**
     * Returns the custom route parameters to be used in route calculation.
     *
     * @return Unmodifiable map of configuration parameter names as keys and configuration parameter
     * values as values.
     */
    public Map<String, String> getParameters() {
        // Callers get a read-only view, and put or remove on it throws
        // UnsupportedOperationException. New entries go through addParameter.
        return Collections.unmodifiableMap(impl.getParameters());
    }

    /**
     * Returns the private streets usage mode for the routing algorithm.
     *
     * @return whether a private street should be used and how it should be handled
     */
    @HybridPlus
    public PrivateStreetUsageMode getPrivateStreetsUsageMode() {
        return impl.getPrivateStreetsUsageMode();
    }

    /**
     * Returns the penalty that is used to avoid 'sharp' right turn maneuvers.
     *
     * @return A TurnAvoidance instance describing the right turn avoidance settings.
     */

    @HybridPlus
    public TurnAvoidance getRightTurnAvoidance() {
        return impl.getRightTurnAvoidance();
    }

    /**
     * Returns the route optimization type.
     *
     * @return Route calculation type.
     */
    @HybridPlus
    public FTCRRouteOptions.Type getRouteType() {
        return impl.getRouteType();
    }

    /**
     * Returns the speed which can be used for the FTCRRouter class to calculate FTCRRoute.
     *
     * @param cls            The FTCRRouteOptions.FunctionalClass of the road segment.
     * @param countersamples Number of speed countersamples to consider.
     * @return the speed value.
     */
    @HybridPlus
    public int getSpeed(FTCRRouteOptions.FunctionalClass cls, int countersamples) {
        // Passes cls.value(), for example 0 for CLASS_1. A null cls throws NullPointerException
        // before the implementation is reached.
        return impl.getSpeed(cls.value(), countersamples);
    }

    /**
     * Gets mode of transport to be used for route calculation.
     *
     * @return The transport mode to be applied during routing.
     */
    @HybridPlus
    public FTCRRouteOptions.TransportMode getTransportMode() {
        return impl.getTransportMode();
    }

    /**
     * Returns the penalty that is used to avoid 'sharp' u-turn maneuvers.
     *
     * @return A TurnAvoidance instance describing the u-turn avoidance settings.
     */
    @HybridPlus
    public TurnAvoidance getUTurnAvoidance() {
        return impl.getUTurnAvoidance();
    }

    /**
     * Gets the restrictions to be adhered to at the vicinity of the waypoint
     *
     * @return the WaypointRestrictions describing the traffic restrictions
     */
    @HybridPlus
    public WaypointRestrictions getWaypointRestrictions() {
        return impl.getWaypointRestrictions();
    }

    @Override
    public int hashCode() {
        // Delegates to the implementation, matching equals, so that equal options produce equal
        // hashes.
        return impl.hashCode();
    }

    /**
     * Determines if the traffic information will be used in the routing algorithms.
     *
     * @return true if the traffic information is used in the routing calculation.
     */
    @HybridPlus
    public boolean isTrafficUsed() {
        return impl.isTrafficUsed();
    }

    /**
     * Returns true if taking u-turns at a waypoint is enabled.
     *
     * @return True if u-turns at waypoint are enabled.
     */
    @HybridPlus
    public boolean isUTurnAtWaypointEnabled() {
        return impl.isUTurnAtWaypointEnabled();
    }

    /**
     * Sets the penalty that is used to avoid 'sharp' left turn maneuvers.
     *
     * @param option A TurnAvoidance instance describing the left turn avoidance settings.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions setLeftTurnAvoidance(TurnAvoidance option) {
        impl.setLeftTurnAvoidance(option);

        return this;
    }

    /**
     * Sets the private streets usage mode.
     *
     * @param mode The mode to be used in calculating private street usage.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions setPrivateStreetsUsageMode(PrivateStreetUsageMode mode) {
        // Unlike the other setters this one passes the int value, for example 2 for FORBIDDEN. A
        // null mode throws NullPointerException here.
        impl.setPrivateStreetsUsageMode(mode.value());

        return this;
    }

    /**
     * Sets the penalty that is used to avoid 'sharp' right turn maneuvers.
     *
     * @param option A TurnAvoidance instance describing the right turn avoidance settings.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions setRightTurnAvoidance(TurnAvoidance option) {
        impl.setRightTurnAvoidance(option);

        return this;
    }

    /**
     * Sets the route optimization type.
     *
     * @param type Route calculation type.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions setRouteType(FTCRRouteOptions.Type type) {
        impl.setRouteType(type);

        return this;
    }

    /**
     * Sets the speed which can be used for the FTCRRouter class to calculate FTCRRoute.
     *
     * @param cls            The FTCRRouteOptions.FunctionalClass of the
     *                       road segment.
     * @param countersamples Number of speed countersamples to consider.
     * @param speed          The average speed of a vehicle.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions setSpeed(FTCRRouteOptions.FunctionalClass cls, int countersamples, int speed) {
        // Same mapping as getSpeed: the functional class is passed as cls.value().
        impl.setSpeed(cls.value(), countersamples, speed);

        return this;
    }

    /**
     * Sets mode of transport to be used for route calculation.
     *
     * @param mode The transport mode to apply.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions setTransportMode(FTCRRouteOptions.TransportMode mode) {
        impl.setTransportMode(mode);
        return this;
    }

    /**
     * Sets the penalty that is used to avoid 'sharp' u-turn maneuvers.
     *
     * @param option A TurnAvoidance object containing the u-turn avoidance parameters.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions setUTurnAvoidance(TurnAvoidance option) {
        impl.setUTurnAvoidance(option);
        return this;
    }

    /**
     * Sets whether traffic information should be used in route calculation.
     *
     * @param use True if traffic updates are to be used in routing, false otherwise.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions setUseTraffic(boolean use) {
        impl.setUseTraffic(use);
        return this;
    }

    /**
     * Sets the restriction settings for the waypoint vicinity.
     *
     * @param restrictions the WaypointRestrictions to be used by this FTCRRouteOptions.
     * @return A reference to the modified object.
     */
    @HybridPlus
    public FTCRRouteOptions setWaypointRestrictions(WaypointRestrictions restrictions) {
        impl.setWaypointRestrictions(restrictions);
        return this;
    }
}
