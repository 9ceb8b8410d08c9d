package com.here.android.mpa.guidance;

import com.nokia.maps.RoutingZoneNotificationImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.SdkFactory;

import java.util.List;

/**
 * Instances are built only by the factory registered below, since the constructor is private.
 * Callers receive them rather than create them.
 */
@HybridPlus
public class RoutingZoneNotification
{
    // Registers the factory used to wrap implementation objects in this class.
    static {
        // Runs once, when this class is initialized. The factory wraps each impl it is handed in a
        // new notification.
        RoutingZoneNotificationImpl.setFactory(
                new SdkFactory<RoutingZoneNotification, RoutingZoneNotificationImpl>() {
                    @Override
                    public RoutingZoneNotification create(RoutingZoneNotificationImpl impl) {
                        return new RoutingZoneNotification(impl);
                    }
                }
        );
    }

    private final RoutingZoneNotificationImpl impl;

    private RoutingZoneNotification(RoutingZoneNotificationImpl impl)
    {
        this.impl = impl;
    }

    /**
     * Retrieve a list of {@link RoutingZonesInfo} object
     *
     * @return a list of routing zones information
     */
    public List<RoutingZonesInfo> getRoutingZonesInfo()
    {
        return impl.getRoutingZonesInfo();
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
