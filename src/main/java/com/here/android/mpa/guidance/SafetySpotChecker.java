package com.here.android.mpa.guidance;

import com.nokia.maps.RoadRestrictionsCheckerImpl;
import com.nokia.maps.annotation.HybridPlus;

/**
 * SafetySpotChecker provides utility methods that allows checking if a specific SafetySpotNotificationInfo object is
 * a safety spot or located on a safety spot.
 *
 */
@HybridPlus
public class SafetySpotChecker 
{

    /**
     * The constructor is private because this class holds static checks and is never instantiated.
     */
    private SafetySpotChecker()
    { }

    /**
     * Returns a Boolean value that indicate whether the provided SafetySpotNotificationInfo object is located on a
     * safety spot.
     *
     * @param safetySpotNotificationInfo
     * @return Whether given SafetySpotNotificationInfo object is a safety spot or not
     */
    @HybridPlus
    public static boolean isSafetySpotNotificationInfoAhead(SafetySpotNotificationInfo safetySpotNotificationInfo)
    {
        // The answer comes wholly from the impl, and this class adds no checks of its own.
        return RoadRestrictionsCheckerImpl.isSafetySpotNotificationInfoAhead(safetySpotNotificationInfo);
    }
   
}
