package com.here.android.mpa.ftcr;

import com.nokia.maps.FTCRLaneInformationImpl;
import com.nokia.maps.SdkFactory;
import com.nokia.maps.annotation.HybridPlus;

import java.util.EnumSet;

/**
 * Describes the lane information.
 */
@HybridPlus
public class FTCRLaneInformation  {

    /**
     * Describes the ideal and allowed maneuver directions allowed when traveling on a lane prior to
     * a maneuver.
     */
    @HybridPlus
    public enum Direction {
        /**
         * Undefined.
         */
        UNDEFINED(0x00),
        /**
         * To continue straight on the current road.
         */
        STRAIGHT(0x01),
        /**
         * To turn slightly right.
         */
        SLIGHTLY_RIGHT(0x02),
        /**
         * To turn right.
         */
        RIGHT(0x04),
        /**
         * To turn sharp right.
         */
        SHARP_RIGHT(0x08),
        /**
         * To make a U-TURN into different road on the left.
         */
        U_TURN_LEFT(0x10),
        /**
         * To turn sharp left.
         */
        SHARP_LEFT(0x20),
        /**
         * To turn left.
         */
        LEFT(0x40),
        /**
         * To turn slightly left.
         */
        SLIGHTLY_LEFT(0x80),
        /**
         * To select a right side lane to merge into following one after the road diverges. */
        MERGE_RIGHT(0x100),
        /**
         * To select a left side lane to merge into following one after the road diverges.
         */
        MERGE_LEFT(0x200),
        /**
         * To select a lane to merge into following one after the road diverges.
         */
        MERGE_LANES(0x400),
        /**
         * To make a U-TURN into different road on the right.
         */
        U_TURN_RIGHT(0x800),
        /**
         * To turn right from the second right intersection street
         */
        SECOND_RIGHT(0x1000),
        /**
         * To turn left from the second left intersection street
         */
        SECOND_LEFT(0x2000);

        /**
         * Bit value of this direction. Every constant except UNDEFINED owns one distinct bit from
         * 0x01 to 0x2000, so several directions fit in one mask. For example, STRAIGHT with RIGHT
         * is 0x01 | 0x04 = 0x05, and UNDEFINED (0) sets no bit.
         */
        private int m_val;
        Direction(int v)
        {
            m_val = v;
        }
        /**
         * Returns the value of the enum constant.
         * @return The value of the enum constant.
         */
        public int value() { return m_val; }
    }

    /**
     * Whether a lane lies on the route. The values 0 and 1 follow declaration order.
     */
    @HybridPlus
    public enum RecommendationState {
        /**
         * The lane is not on the route.
         */
        NOT_RECOMMENDED(0),
        /**
         * The lane is on the route.
         */
        RECOMMENDED(1);

        private int m_val;
        RecommendationState(int v)
        {
            m_val = v;
        }
        /**
         * Returns the value of the enum constant.
         * @return The value of the enum constant.
         */
        public int value() { return m_val; }
    }

    /**
     * Backing implementation. Every getter delegates to it and nothing is cached in this wrapper.
     */
    private final FTCRLaneInformationImpl impl;

    static {
        // Runs once, when this class is initialized. The factory is the only path to the private
        // constructor, so instances come only from the implementation layer and never from
        // callers.
        FTCRLaneInformationImpl.setFactory(new SdkFactory<FTCRLaneInformation, FTCRLaneInformationImpl>() {
            @Override
            public FTCRLaneInformation create(FTCRLaneInformationImpl impl) {
                return new FTCRLaneInformation(impl);
            }
        });
    }

    private FTCRLaneInformation(FTCRLaneInformationImpl impl) {
        this.impl = impl;
    }

    /**
     * Returns set of FTCRLaneInformation.Direction values
     * @return set of FTCRLaneInformation.Direction values
     */
    public EnumSet<Direction> getDirections() {
       // Directions come back as an EnumSet rather than the raw bit mask. A lane allowing STRAIGHT
       // and RIGHT holds both constants.
       return impl.getDirections();
    }

    /**
     * Returns the matched FTCRLaneInformation.Direction value
     * @return the matched FTCRLaneInformation.Direction value
     */
    public Direction getMatchedDirection() {
       return impl.getMatchedDirection();
    }

    /**
     * Returns the RecommendationState value.
     * @return the RecommendationState value
     */
    public RecommendationState getRecommendationState() {
       return impl.getRecommendationState();
    }

}
