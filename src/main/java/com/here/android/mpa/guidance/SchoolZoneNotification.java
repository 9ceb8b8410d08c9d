package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.nokia.maps.SchoolZoneInfoImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.SdkFactory;

import java.util.Date;

/**
 * SchoolZoneNotification is an object which contains school zone information from a RoadElement.
 *
 */
@HybridPlus
public final class SchoolZoneNotification
{
    // Registers the factory used to wrap implementation objects in this class.
    static {
        // Registers the notification factory on SchoolZoneInfoImpl. SchoolZoneInfo registers its
        // own factory there, so both wrapper types sit over the same impl type.
        SchoolZoneInfoImpl.setSchoolZoneNotificationFactory(
                new SdkFactory<SchoolZoneNotification, SchoolZoneInfoImpl>() {
                    @Override
                    public SchoolZoneNotification create(SchoolZoneInfoImpl impl) {
                        return new SchoolZoneNotification(impl);
                    }
                }
        );
    }

    private final SchoolZoneInfoImpl impl;

    private SchoolZoneNotification(SchoolZoneInfoImpl impl)
    {
        this.impl = impl;
    }


    /**
     * Compares the specified object with this {@link SchoolZoneNotification}
     * returning <code>true</code> if and only if the specified object is also
     * an instance of the {@link SchoolZoneNotification} class and if the two
     * {@link SchoolZoneNotification} objects represent the same value.
     *
     * @param o an {@link Object} to be compared for protocol equality
     * with this {@link SchoolZoneNotification}
     * @return <code>true</code> if the specified object is equal to this
     * {@link SchoolZoneNotification}
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }

        if (o == null || SchoolZoneNotification.class != o.getClass()) {
            return false;
        }
        
        // Two notifications are equal when their impls are equal, regardless of wrapper identity.
        return impl.equals(((SchoolZoneNotification) o).impl);
    }

    /**
     * Returns the distance to the start of the notification.
     *
     * @return Distance to the notification
     */
    @HybridPlus
    public int getDistance()
    {
        return impl.getDistance();
    }

    /**
     * Retrieves the upcoming {@link RoadElement} object
     *
     * @return a road element object representing the section that has detected the SchoolZone.
     */
    public RoadElement getRoadElement()
    {
        return impl.getRoadElement();
    }

    /**
     * {@link SchoolZoneInfo}
     * @return a schoolzoneinfo
     */
    public SchoolZoneInfo getSchoolZoneInfo() {
        // Builds a SchoolZoneInfo from this notification's own impl. Compare results with equals,
        // not ==.
        return SchoolZoneInfoImpl.createSchoolZoneInfo(impl);
    }

    /**
     * @return speed limit of the roadelement
     */
    @Deprecated
    public float getSpeedLimit()
    {
        // The deprecated getters read the impl directly instead of going through
        // getSchoolZoneInfo.
        return impl.getSpeedLimit();
    }

    /**
     * Date/Time at what school zone should be applied
     * @return Time to start of validity
     */
    @Deprecated
    public Date getTimeBegin()
    {
        return impl.getTimeBegin();
    }

    /**
     * Date/Time till what school zone should be applied
     * @return Time to end of validity
     */
    @Deprecated
    public Date getTimeEnd()
    {
        return impl.getTimeEnd();
    }

    /**
     * Returns a hash code value for this {@link SchoolZoneNotification}
     * This method is supported for the benefit of hash tables such as those
     * provided by {@link java.util.HashMap}
     *
     * @return a hash code value for this {@link SchoolZoneNotification}
     */
    @Override
    public int hashCode()
    {
        // Kept in step with equals, which also goes by the impl.
        return impl.hashCode();
    }

    /**
     * Returns true if the notification describes a current route segment.
     *
     * @return true if the notification describes a current route segment.
     */
    @HybridPlus
    public boolean isOnRoute()
    {
        return impl.isOnRoute();
    }
}
