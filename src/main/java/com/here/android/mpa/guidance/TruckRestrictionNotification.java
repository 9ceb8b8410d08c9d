package com.here.android.mpa.guidance;

import com.here.android.mpa.routing.TruckRestriction;
import com.nokia.maps.TruckRestrictionNotificationImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.ImplCache;
import com.nokia.maps.SdkFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * TruckRestrictionNotification is an object which contains {@link TruckRestriction} information from a RoadElement.
 *
 */
@HybridPlus
public final class TruckRestrictionNotification
{
    // Registers the accessor and the factory that map between this class and its implementation.
    static {
        // The accessor lets the impl side reach a wrapper's impl. The factory turns a null impl
        // into a null notification rather than a wrapper around null.
        TruckRestrictionNotificationImpl.setAccessors(
            new ImplCache<TruckRestrictionNotification, TruckRestrictionNotificationImpl>() {
                @Override
                public TruckRestrictionNotificationImpl get(TruckRestrictionNotification item) {
                    return item.impl;
                }
            }
            ,
            new SdkFactory<TruckRestrictionNotification, TruckRestrictionNotificationImpl>() {
                @Override
                public TruckRestrictionNotification create(TruckRestrictionNotificationImpl impl) {
                    return (impl != null ? new TruckRestrictionNotification(impl) : null);
                }
            }
        );
    }

    private final TruckRestrictionNotificationImpl impl;

    private TruckRestrictionNotification(TruckRestrictionNotificationImpl impl)
    {
        this.impl = impl;
    }

    @Override
    public boolean equals(Object o)
    {
        return impl.equals(o);
    }

    /**
     * Retrieves a {@link List} of active restrictions.
     *
     * @return A {@link List} of {@link TruckRestriction} objects.
     *
     * @deprecated This method has been deprecated, use {@link #getTruckRestrictionsInfos()} instead
     */
    @Deprecated
    @HybridPlus
    public List<TruckRestriction> getTruckRestrictions()
    {
        // convert TruckRestrictionsInfos back to TruckRestrictions
        List<TruckRestrictionsInfo> restrictionsInfoList = getTruckRestrictionsInfos();
        // Each call returns a new list. The TruckRestriction objects in it come straight from the
        // infos.
        ArrayList<TruckRestriction> restrictions = new ArrayList<TruckRestriction>();
        // Restrictions are flattened in info order, with each info's list appended whole.
        // Duplicates across infos stay, and no infos gives an empty list.
        for (TruckRestrictionsInfo restrictionsInfo : restrictionsInfoList) {
            restrictions.addAll(restrictionsInfo.getTruckRestrictions());
        }

        return restrictions;
    }

    /**
     * Retrieves a {@link List} of active {@link TruckRestrictionsInfo} objects.
     *
     * @return A {@link List} of {@link TruckRestrictionsInfo} objects.
     */
    @HybridPlus
    public List<TruckRestrictionsInfo> getTruckRestrictionsInfos()
    {
        return impl.getTruckRestrictionsInfos();
    }

    @Override
    public int hashCode()
    {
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
