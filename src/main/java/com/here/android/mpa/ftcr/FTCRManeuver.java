package com.here.android.mpa.ftcr;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.FTCRManeuverImpl;
import com.nokia.maps.SdkFactory;
import com.nokia.maps.annotation.ExcludeFromDoc;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * Describes a maneuver along the route path. It is used to notify about the maneuver the user should take.
 */
@HybridPlus
public class FTCRManeuver {
    /**
     * Describes actions during journeys.
     */
    @HybridPlus
    public enum Action {
        /** Undefined. */
        UNDEFINED(0x00),

        /** Leaving current location. */
        DEPART(0x01),

        /** Leaving current airport location. */
        DEPART_AIRPORT(0x2),

        /** Arriving at the destination. */
        ARRIVE(0x3),

        /** Arriving at destination airport. */
        ARRIVE_AIRPORT(0x4),

        /** Arriving at destination to the left. */
        ARRIVE_LEFT(0x5),

        /** Arriving at destination to the right. */
        ARRIVE_RIGHT(0x6),

        /** Making the turn in order to be able to go straight. */
        LEFT_LOOP(0x7),

        /** Making a U-TURN into different road on the left. */
        LEFT_U_TURN(0x8),

        /** Turning sharply to the left. */
        SHARP_LEFT_TURN(0x9),

        /** Turning to the left. */
        LEFT_TURN(0x0A),

        /** Turning slightly to the left. */
        SLIGHT_LEFT_TURN(0x0B),

        /** Continuing to stay in the same road (straight). */
        CONTINUE_ON(0x0C),

        /** Turning slightly to the right. */
        SLIGHT_RIGHT_TURN(0x0D),

        /** Turning to the right. */
        RIGHT_TURN(0x0E),

        /** Turning sharply to the right. */
        SHARP_RIGHT_TURN(0x0F),

        /** Making a U-TURN into different road on the right. */
        RIGHT_U_TURN(0x10),

        /** Making the turn in order to be able to go straight. */
        RIGHT_LOOP(0x11),

        /** Leaving the motor way by using an exit ramp located on the left. */
        LEFT_EXIT(0x12),

        /** Leaving the motor way by using an exit ramp located on the right. */
        RIGHT_EXIT(0x13),

        /** Using a ramp to get on the motor way located on the left. */
        LEFT_RAMP(0x14),

        /** Using a ramp to get on the motor way located on the right. */
        RIGHT_RAMP(0x15),

        /** Taking the left fork road. */
        LEFT_FORK(0x16),

        /** Taking the middle road/fork. */
        MIDDLE_FORK(0x17),

        /** Taking the right fork road. */
        RIGHT_FORK(0x18),

        /** Using the most left lane for a continuous ride. */
        LEFT_MERGE(0x19),

        /** Using the most right lane for a continuous ride. */
        RIGHT_MERGE(0x1A),

        /** Changing the name of the road (unspecified direction). */
        NAME_CHANGE(0x1B),

        /** Entering (and leaving) a traffic circle, roundabout intersection. */
        TRAFFIC_CIRCLE(0x1C),

        /** Taking a ferry. */
        FERRY(0x1D),

        /** At traffic circle, the first left exit. */
        LEFT_ROUNDABOUT_EXIT_1(0x1E),

        /** At traffic circle, the second left exit. */
        LEFT_ROUNDABOUT_EXIT_2(0x1F),

        /** At traffic circle, the third left exit. */
        LEFT_ROUNDABOUT_EXIT_3(0x20),

        /** At traffic circle, the fourth left exit. */
        LEFT_ROUNDABOUT_EXIT_4(0x21),

        /** At traffic circle, the fifth left exit. */
        LEFT_ROUNDABOUT_EXIT_5(0x22),

        /** At traffic circle, the sixth left exit. */
        LEFT_ROUNDABOUT_EXIT_6(0x23),

        /** At traffic circle, the seventh left exit. */
        LEFT_ROUNDABOUT_EXIT_7(0x24),

        /** At traffic circle, the eighth left exit. */
        LEFT_ROUNDABOUT_EXIT_8(0x25),

        /** At traffic circle, the ninth left exit. */
        LEFT_ROUNDABOUT_EXIT_9(0x26),

        /** At traffic circle, the tenth left exit. */
        LEFT_ROUNDABOUT_EXIT_10(0x27),

        /** At traffic circle, the eleventh left exit. */
        LEFT_ROUNDABOUT_EXIT_11(0x28),

        /** At traffic circle, the twelfth left exit. */
        LEFT_ROUNDABOUT_EXIT_12(0x29),

        /** At traffic circle, the first right exit. */
        RIGHT_ROUNDABOUT_EXIT_1(0x2A),

        /** At traffic circle, the second right exit. */
        RIGHT_ROUNDABOUT_EXIT_2(0x2B),

        /** At traffic circle, the third right exit. */
        RIGHT_ROUNDABOUT_EXIT_3(0x2C),

        /** At traffic circle, the fourth right exit. */
        RIGHT_ROUNDABOUT_EXIT_4(0x2D),

        /** At traffic circle, the fifth right exit. */
        RIGHT_ROUNDABOUT_EXIT_5(0x2E),

        /** At traffic circle, the sixth right exit. */
        RIGHT_ROUNDABOUT_EXIT_6(0x2F),

        /** At traffic circle, the seventh right exit. */
        RIGHT_ROUNDABOUT_EXIT_7(0x30),

        /** At traffic circle, the eighth right exit. */
        RIGHT_ROUNDABOUT_EXIT_8(0x31),

        /** At traffic circle, the ninth right exit. */
        RIGHT_ROUNDABOUT_EXIT_9(0x32),

        /** At traffic circle, the tenth right exit. */
        RIGHT_ROUNDABOUT_EXIT_10(0x33),

        /** At traffic circle, the eleventh right exit. */
        RIGHT_ROUNDABOUT_EXIT_11(0x34),

        /** At traffic circle, the twelfth right exit. */
        RIGHT_ROUNDABOUT_EXIT_12(0x35),

        /** Invalid or unknown action. */
        INVALID(0xFF);

        /**
         * Numeric code of this action. Codes 0x00 to 0x35 run without gaps in declaration order,
         * and INVALID jumps to 0xFF.
         */
        final int value;

        Action(int value) {
            this.value = value;
        }

        /** @exclude
         * @hide
         */
        @ExcludeFromDoc
        public static Action fromId(int value) {
            // Linear scan that matches on the code, not the ordinal, so it does not depend on
            // declaration order. It never returns null: an unknown code such as 0x36 gives
            // INVALID, and so does 0xFF itself.
            for (Action action : values()) {
                if (action.value == value) {
                    return action;
                }
            }

            // Fallback for any code no constant carries.
            return INVALID;
        }
    }

    /**
     * Describes directions for this maneuver, from the previous geographic location to the current
     * maneuver location.
     */
    @HybridPlus
    public enum Direction {
        /** Undefined. */
        UNDEFINED(0x00),

        /** Direction forward. */
        FORWARD(0x01),

        /** To bear right. */
        BEAR_RIGHT(0x02),

        /** To turn slightly right. */
        LIGHT_RIGHT(0x03),

        /** To turn right. */
        RIGHT(0x04),

        /** To turn sharply right. */
        HARD_RIGHT(0x05),

        /** To make a U-TURN into the different road on the right. */
        U_TURN_RIGHT(0x06),

        /** To bear left. */
        BEAR_LEFT(0x07),

        /** To turn slightly left. */
        LIGHT_LEFT(0x08),

        /** To turn left. */
        LEFT(0x09),

        /** To turn sharply left. */
        HARD_LEFT(0x0A),

        /** To make a U-TURN into different road on the left. */
        U_TURN_LEFT(0x0B),

        /**
         * Value of this maneuver direction is invalid or unknown.
         */
        INVALID(0xFF);

        /**
         * Direction codes 0x00 to 0x0B plus INVALID at 0xFF. Unlike lane directions these are
         * plain codes, not bits, so they cannot be combined.
         */
        final int value;

        Direction(int value) {
            this.value = value;
        }

        /** @exclude
         * @hide
         */
        @ExcludeFromDoc
        public static Direction fromId(int value) {
            // Same lookup as Action.fromId. Unknown codes, for example 0x0C, give INVALID and
            // never null.
            for (Direction direction : values()) {
                if (direction.value == value)
                    return direction;
            }

            return INVALID;
        }

    }

    /**
     * Backing implementation; all getters read through it on each call.
     */
    private final FTCRManeuverImpl impl;

    static {
        // Runs once, when this class is initialized. The factory is the only way to reach the
        // private constructor.
        FTCRManeuverImpl.setFactory(new SdkFactory<FTCRManeuver, FTCRManeuverImpl>() {
            @Override
            public FTCRManeuver create(FTCRManeuverImpl impl) {
                return new FTCRManeuver(impl);
            }
        });
    }

    private FTCRManeuver(FTCRManeuverImpl impl) {
        this.impl = impl;
    }

    /**
     * Gets the action type of this maneuver.
     *
     * @return  Action
     *          The action that describes the maneuver.
     */
    public Action getAction() {
        // The native code is translated on every call, so an unrecognized code reaches callers as
        // INVALID rather than as an exception.
        return Action.fromId(impl.getActionNative());
    }

    /**
     * Gets the direction of route leg.
     *
     * @return  Direction
     *          The direction that describes the route leg.
     */
    public Direction getDirection() {
        // Same translation as getAction, using the Direction codes.
        return Direction.fromId(impl.getDirectionNative());
    }

    /**
     * Gets an instruction associated to this maneuver.
     *
     * @return  A  non-localized instruction for the maneuver.
     */
    public String getInstruction() {
        return impl.getInstructionNative();
    }

    /**
     * Retrieves the lane information of this maneuver.
     *
     * @return List of FTCRLaneInformation of this maneuver.
     */
    public List<FTCRLaneInformation> getLaneInformation() {
        return impl.getLaneInformation();
    }

    /**
     * Gets the length of the maneuver in meters.
     *
     * @return  The length of the maneuver in meters.
     */
    public long getLength() {
        return impl.getLengthNative();
    }

    /**
     * Gets the position of the maneuver.
     *
     * @return  Position  The position of the maneuver.
     */
    public GeoCoordinate getPosition() {
        return impl.getPosition();
    }

    /**
     * Gets the travel time of the maneuver in seconds.
     *
     * @return  The travel time of the maneuver in seconds.
     */
    public long getTravelTime() {
        return impl.getTravelTimeNative();
    }
}
