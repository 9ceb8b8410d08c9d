/*
 * Converts an optional boolean into a three-valued availability, so an absent value gives UNKNOWN
 * rather than NO, a present true gives YES and a present false gives NO.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.FeatureAvailability;
import model.OptionalValue;

public class AvailabilityMapper {
    public static FeatureAvailability toFeatureAvailability(OptionalValue<Boolean> optional) {
        if (!optional.isPresent()) {
            return FeatureAvailability.UNKNOWN;
        } else {
            return optional.get() ? FeatureAvailability.YES : FeatureAvailability.NO;
        }
    }
}
