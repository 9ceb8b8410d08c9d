package com.here.android.mpa.guidance;

import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.routing.RoutingZone;
import com.nokia.maps.RoutingZonesInfoImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.SdkFactory;

import java.util.List;

/**
 * Every value comes from the impl. Instances are made only by the factory below, because the
 * constructor is private.
 */
@HybridPlus
public class RoutingZonesInfo
{
    // Registers the factory used to wrap implementation objects in this class.
    static {
        // Registered once, when this class is initialized. Each impl handed to the factory is
        // wrapped in a new RoutingZonesInfo.
        RoutingZonesInfoImpl.setFactory(
                new SdkFactory<RoutingZonesInfo, RoutingZonesInfoImpl>() {
                    @Override
                    public RoutingZonesInfo create(RoutingZonesInfoImpl impl) {
                        return new RoutingZonesInfo(impl);
                    }
                }
        );
    }

    private final RoutingZonesInfoImpl impl;

    private RoutingZonesInfo(RoutingZonesInfoImpl impl)
    {
        this.impl = impl;
    }

    /**
     * Retrieve the distance to the start of the current road element
     *
     * @return distance
     */
    public int getDistance()
    {
        return impl.getDistance();
    }

    /**
     * Retrieves the upcoming {@link RoadElement} object
     *
     * @return a road element
     */
    public RoadElement getRoadElement()
    {
        return impl.getRoadElement();
    }

   /**
    * Retrieves a list of {@link RoutingZone} objects
    *
    * @return a list of routing zones
    */
    public List<RoutingZone> getRoutingZones()
    {
        return impl.getRoutingZones();
    }

}
