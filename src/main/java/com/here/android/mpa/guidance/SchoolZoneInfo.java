package com.here.android.mpa.guidance;

import com.nokia.maps.SchoolZoneInfoImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.SdkFactory;

import java.util.Date;

/**
* A SchoolZoneInfo describes a school zone information and represents a value class.
*/
@HybridPlus
public final class SchoolZoneInfo
{
    // Registers the factory used to wrap implementation objects in this class.
    static {
        // This factory is separate from the one SchoolZoneNotification registers, although both
        // wrap a SchoolZoneInfoImpl.
        SchoolZoneInfoImpl.setSchoolZoneInfoFactory(
                new SdkFactory<SchoolZoneInfo, SchoolZoneInfoImpl>() {
                    @Override
                    public SchoolZoneInfo create(SchoolZoneInfoImpl impl) {
                        return new SchoolZoneInfo(impl);
                    }
                }
        );
    }

    private final SchoolZoneInfoImpl impl;

    private SchoolZoneInfo(
            SchoolZoneInfoImpl impl)
    {
        this.impl = impl;
    }


    /**
     * Compares the specified object with this {@link SchoolZoneInfo}
     * returning <code>true</code> if and only if the specified object is also
     * an instance of the {@link SchoolZoneInfo} class and if the two
     * {@link SchoolZoneInfo} objects represent the same value.
     *
     * @param obj an {@link Object} to be compared for protocol equality
     * with this {@link SchoolZoneInfo}
     * @return <code>true</code> if the specified object is equal to this
     * {@link SchoolZoneInfo}
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }

        // An exact class test, so null and objects of any other type are never equal.
        if (obj == null || SchoolZoneInfo.class != obj.getClass()) {
            return false;
        }

        // Equality goes by the wrapped impl. Two wrappers around equal impls are equal even when
        // they are different objects.
        return impl.equals(((SchoolZoneInfo) obj).impl);
    }
    /**
     * Returns the speed limit
     * @return Speed limit
     */
    public float getSpeedLimit()
    {
        return impl.getSpeedLimit();
    }

    /**
     * Returns the date/time the school zone goes into effect
     * @return Begin time
     */
    public Date getTimeBegin()
    {
        return impl.getTimeBegin();
    }

    /**
     * Returns the date/time the school zone's effect expires
     * @return End time
     */
    public Date getTimeEnd()
    {
        return impl.getTimeEnd();
    }

    /**
    * Returns a hash code value for this {@link SchoolZoneInfo}
    * This method is supported for the benefit of hash tables.
    *
    * @return a hash code value for this {@link SchoolZoneInfo}
    */
   @Override
   public int hashCode()
   {
       // Delegates to the impl to stay consistent with equals, which also compares impls.
       return impl.hashCode();
   }
}
