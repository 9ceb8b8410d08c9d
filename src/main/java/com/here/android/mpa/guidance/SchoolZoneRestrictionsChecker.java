package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.nokia.maps.RoadRestrictionsCheckerImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.Date;

/**
 * SchoolZoneRestrictionChecker provides utility methods that allows checking for school zone information provided
 * by a specific RoadElement object.
 *
 **/
@HybridPlus
public class SchoolZoneRestrictionsChecker
{
    /**
     * The constructor is private because only the static methods are used.
     */
    private SchoolZoneRestrictionsChecker()
    {
    }

    /**
     * Returns SchoolZoneInfo for a given RoadElement object.
     *
     * This method is identical to the method with two parameters, where the second parameter,
     * time, is set to epoch time.
     * @param roadElement RoadElement to be analyzed for school zone information
     *
     * @return SchoolZoneInfo school zone information, including time(s) and speed limit
     */
    @HybridPlus
    public static SchoolZoneInfo getSchoolZoneInfo(RoadElement roadElement)
    {
        // new Date(0) is the epoch, millisecond value zero. This call therefore matches the
        // two-argument form given that time.
        return RoadRestrictionsCheckerImpl.getSchoolZoneInfo(roadElement, new Date(0));
    }


    /**
     * Returns SchoolZoneInfo for a given RoadElement object, filtered by time.
     *
     * @param roadElement RoadElement to be analyzed for school zone information
     * @param time Date/Time at what school zone should be applied.
     *
     * @return SchoolZoneInfo school zone information, including time(s) and speed limit
     */
    @HybridPlus
    public static SchoolZoneInfo getSchoolZoneInfo(RoadElement roadElement, Date time)
    {
        // The time is passed on unchanged, and no null check is made here.
        return RoadRestrictionsCheckerImpl.getSchoolZoneInfo(roadElement, time);
    }
}
