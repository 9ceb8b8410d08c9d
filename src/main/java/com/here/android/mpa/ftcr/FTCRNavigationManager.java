package com.here.android.mpa.ftcr;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.mapping.Map;
import com.nokia.maps.FTCRNavigationManagerImpl;
import com.nokia.maps.GeoPositionImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * This class can be used for turn by turn guidance along a FTCRRoute.
 */
@HybridPlus
public final class FTCRNavigationManager {

    /**
     * A listener interface to handle maneuver events.
     */
    @HybridPlus
    public interface FTCRNavigationManagerListener {
        /**
         * Notification that destination has been reached.
         */
        void onDestinationReached();

        /**
         * Notification that the maneuver has changed.
         *
         * @param previous The previous maneuver.
         * @param current  The new current maneuver.
         */
        void onCurrentManeuverChanged(FTCRManeuver previous, FTCRManeuver current);

        /**
         * Notification about the current lane information.
         */
        void onLaneInformation(List<FTCRLaneInformation> currentLaneInformation);

        /**
         * Notification that navigation has started rerouting
         */
        void onRerouteBegin();

        /**
         * Notification that navigation has finished rerouting
         *
         * @param route Newly calculated route.
         * @param error Error response of the rerouting.
         */
        void onRerouteEnd(FTCRRoute route, FTCRRouter.ErrorResponse error);

        /**
         * Notification that a stopover has been reached.
         *
         * @param stopOverIndex The stopover index that has been reached.
         */
        void onStopoverReached(int stopOverIndex);
    }

    /**
     * Describes the map tracking mode.
     */
    @HybridPlus
    public enum TrackingMode {
        /**
         * No tracking.
         */
        NONE(0),
        /**
         * The map would follow the current position in a non-rotating way.
         */
        FOLLOW(1),
        /**
         * The map is auto turning to ensure the direction pointing up is North.
         */
        NORTH_UP(2),
        /**
         * The map is free to be rotated.
         */
        FREE_ROTATION(3),
        /**
         * The map is rotated by the heading.
         */
        HEADING_ROTATION(4);

        /**
         * Equals the ordinal, 0 to 4. getMapTrackingMode depends on this, so constants must not be
         * reordered or have values with gaps.
         */
        private final int m_value;

        TrackingMode(int i) {
            m_value = i;
        }

        public int getValue() {
            return m_value;
        }
    }

    /**
     * Describes the map tracking tilt.
     */
    @HybridPlus
    public enum TrackingTilt {
        /**
         * The map is in 2D mode.
         */
        TILT2D(0),
        /**
         * The map is in 3D mode with preset tilt angle.
         */
        TILT3D(1),
        /**
         * The map is in 3D mode with custom tilt angle.
         */
        CUSTOM(2);

        /**
         * Equals the ordinal, 0 to 2. getMapTrackingTilt depends on this in the same way.
         */
        private final int m_value;

        TrackingTilt(int i) {
            m_value = i;
        }

        public int getValue() {
            return m_value;
        }
    }

    /**
     * Each manager creates and owns a separate implementation object when it is constructed.
     */
    private final FTCRNavigationManagerImpl impl = new FTCRNavigationManagerImpl();

    /**
     * Creates an instance of the FTCRNavigationManager class.
     */
    @HybridPlus
    public FTCRNavigationManager() {
    }

    /**
     * Registers a listener to be called when maneuver events occur.
     *
     * @param listener The listener to register.
     */
    @HybridPlus
    public void addNavigationListener(FTCRNavigationManagerListener listener) {
        // The listener is passed straight through; no null check is made here.
        impl.addListener(listener);
    }

    /**
     * Gets the average speed at the time in meters per second.
     *
     * @return The average speed at the time in m/s.
     */
    @HybridPlus
    public float getAverageSpeed() {
        return impl.getAverageSpeedNative();
    }

    /**
     * Gets the current maneuver.
     *
     * @return The current maneuver.
     */
    @HybridPlus
    public FTCRManeuver getCurrentManeuver() {
        return impl.getCurrentManeuver();
    }

    /**
     * Gets the distance to current maneuver segment.
     *
     * @return The distance to current maneuver in meter.
     */
    @HybridPlus
    public long getDistanceToCurrentManeuver() {
        return impl.getDistanceToCurrentManeuverNative();
    }

    /**
     * Gets the traveled distance from current position to the next maneuver. (in meter)
     *
     * @return The traveled distance to next maneuver in meter.
     */
    @HybridPlus
    public long getDistanceToNextManeuver() {
        return impl.getDistanceToNextManeuverNative();
    }

    /**
     * Gets the map tracking mode.
     *
     * @return One of possible tracking modes.
     */
    @HybridPlus
    public TrackingMode getMapTrackingMode() {
        // The native value is used directly as an index into values(), which is right only while
        // each value equals its ordinal. A value of 2 gives NORTH_UP. Anything outside 0 to 4
        // throws ArrayIndexOutOfBoundsException.
        return TrackingMode.values()[impl.getMapTrackingModeNative()];
    }

    /**
     * Gets the map tracking tilt.
     *
     * @return One of possible tracking tilts.
     */
    @HybridPlus
    public TrackingTilt getMapTrackingTilt() {
        // Same index lookup: 0, 1 and 2 give TILT2D, TILT3D and CUSTOM. Any other value throws
        // ArrayIndexOutOfBoundsException.
        return TrackingTilt.values()[impl.getMapTrackingTiltNative()];
    }

    /**
     * Gets the next maneuver.
     *
     * @return The next maneuver.
     */
    @HybridPlus
    public FTCRManeuver getNextManeuver() {
        return impl.getNextManeuver();
    }

    /**
     * Returns the remaining distance.
     *
     * @return The remaining distance in meters.
     */
    @HybridPlus
    public long getRemainingDistance(int count) {
        // count is passed through unchanged; this method puts no bounds on it.
        return impl.getRemainingDistanceNative(count);
    }

    /**
     * Returns the remaining time.
     *
     * @return The remaining time in seconds.
     */
    @HybridPlus
    public long getRemainingTime(int count) {
        // count is passed through unchanged, as in getRemainingDistance.
        return impl.getRemainingTimeNative(count);
    }

    /**
     * Gets the current position in the route.
     *
     * @return The current position.
     */
    @HybridPlus
    public GeoPosition getRoutePosition() {
        // Wraps the native last road position in a new GeoPosition on each call.
        return GeoPositionImpl.create(impl.getLastRoadPositionNative());
    }

    /**
     * Returns the travelled distance at the time.
     *
     * @return The travelled distance in meters.
     */
    @HybridPlus
    public long getTravelledDistance() {
        return impl.getTravelledDistanceNative();
    }

    /**
     * Returns whether the navigation is in running or not.
     *
     * @return TRUE if the navigation is in running else FALSE.
     */
    @HybridPlus
    public boolean isActive() {
        return impl.isRunningNative();
    }

    /**
     * Removes a listener that was registered with addNavigationListener.
     *
     * @param listener The listener to remove.
     */
    @HybridPlus
    public void removeNavigationListener(FTCRNavigationManagerListener listener) {
        impl.removeListener(listener);
    }

    /**
     * Sets the map that will be controlled by this FTCRNavigationManager.
     *
     * @param map The map to set.
     */
    @HybridPlus
    public void setMap(Map map) {
        impl.setMap(map);
    }

    /**
     * Sets map tracking mode.
     *
     * @param mode The map tracking mode.
     */
    @HybridPlus
    public void setMapTrackingMode(FTCRNavigationManager.TrackingMode mode) {
        // The setters pass the enum object, while the getters read back an int and map it through
        // values().
        impl.setMapTrackingMode(mode);
    }

    /**
     * Sets the tracking tilt to one of the following values: TILT2D, TILT3D, CUSTOM.
     *
     * @param tilt The tilt preference to set.
     */
    @HybridPlus
    public void setMapTrackingTilt(TrackingTilt tilt) {
        impl.setMapTrackingTilt(tilt);
    }

    /**
     * Simulates a navigation from source to destination, starting with an initial speed (in m/s).
     * To stop the simulation call stop().
     *
     * @param route        The route to simulate along.
     * @param initialSpeed The initial speed of simulation in m/s.
     */
    @HybridPlus
    public void simulate(FTCRRoute route, int initialSpeed) {
        // initialSpeed is an int in m/s, so a fractional starting speed cannot be given.
        impl.simulate(route, initialSpeed);
    }

    /**
     * Starts the navigation using GPS data.
     *
     * @param route The route to follow.
     */
    @HybridPlus
    public void start(FTCRRoute route) {
        impl.start(route);
    }

    /**
     * Stops the navigation or simulation.
     */
    @HybridPlus
    public void stop() {
        impl.stop();
    }

}
