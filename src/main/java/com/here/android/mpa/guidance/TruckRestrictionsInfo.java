package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.TruckRestriction;
import com.nokia.maps.TruckRestrictionsInfoImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.ImplCache;
import com.nokia.maps.SdkFactory;

import java.util.List;

/**
 * Represents a road attributes of truck restrictions information.
 */
@HybridPlus
public final class TruckRestrictionsInfo
{
    // Registers the accessor and the factory that map between this class and its implementation.
    static {
        // The accessor gives the impl side a wrapper's impl. The factory maps a null impl to null,
        // so callers see null instead of a wrapper around null.
        TruckRestrictionsInfoImpl.setAccessors(
            new ImplCache<TruckRestrictionsInfo, TruckRestrictionsInfoImpl>() {
                @Override
                public TruckRestrictionsInfoImpl get(TruckRestrictionsInfo item) {
                    return item.impl;
                }
            }
            ,
            new SdkFactory<TruckRestrictionsInfo, TruckRestrictionsInfoImpl>() {
                @Override
                public TruckRestrictionsInfo create(TruckRestrictionsInfoImpl impl) {
                    return (impl != null ? new TruckRestrictionsInfo(impl) : null);
                }
            }
        );
    }
    
    /**
     * Set once in the private constructor. Every getter reads through it, so the wrapper holds no
     * state of its own.
     */
    private final TruckRestrictionsInfoImpl impl;

    private TruckRestrictionsInfo(TruckRestrictionsInfoImpl impl)
    {
        this.impl = impl;
    }

    @Override
    public boolean equals(Object o)
    {
        return impl.equals(o);
    }

    /**
     * Retrieve the distance to the start of the current truck restriction
     *
     * @return distance
     */
    @HybridPlus
    public int getDistance()
    {
        return impl.getDistance();
    }


    /**
     * Returns the TruckRestrictionsRoadElement
     *
     * @return a road element
     */
    @HybridPlus
    public RoadElement getRoadElement()
    {
        return impl.getRoadElement();
    }

    /**
     * Retrieves a list of {@link TruckRestriction} objects
     *
     * @return a list of truck restrictions
     */
    @HybridPlus
    public List<TruckRestriction> getTruckRestrictions()
    {
        return impl.getTruckRestrictions();
    }

    @Override
    public int hashCode()
    {
        return impl.hashCode();
    }
}
