/*
 * Backs the public ParkAndRideRouteOptions with a TransitRouteOptions request object. It also
 * provides the static lookup from a public instance to its Impl through an ImplCache. initialize
 * must run before toParkAndRideOptions or the constructor taking public options, since both read
 * the cache. equals, hashCode and toString all delegate to the wrapped options.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.nokia.maps.ImplCache;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import transitrequest.TransitRouteOptions;

public class ParkAndRideRouteOptionsImpl {
    /**
     * Null until initialize stores a cache; every lookup reads it.
     */
    private static ImplCache<ParkAndRideRouteOptions, ParkAndRideRouteOptionsImpl> creator = null;

    /**
     * Returns whatever the cache holds for the given public object; calling it before initialize
     * throws NullPointerException.
     */
    public static ParkAndRideRouteOptionsImpl toParkAndRideOptions(ParkAndRideRouteOptions parkAndRideRouteOptions) {
        return creator.get(parkAndRideRouteOptions);
    }

    /**
     * Stores the cache used by toParkAndRideOptions; this must run before any lookup.
     */
    public static void initialize(ImplCache<ParkAndRideRouteOptions, ParkAndRideRouteOptionsImpl> impl, SdkFactory<ParkAndRideRouteOptions, ParkAndRideRouteOptionsImpl> factoryImpl) {
        creator = impl;
    }

    /**
     * Read-only mapping from each of the four public park-and-ride types to the matching request
     * enum, filled once in the static block below.
     */
    private static Map<ParkAndRideRouteOptions.Type, TransitRouteOptions.ParkAndRideType> typeMap;

    static {
        HashMap<ParkAndRideRouteOptions.Type, TransitRouteOptions.ParkAndRideType> map = new HashMap<ParkAndRideRouteOptions.Type, TransitRouteOptions.ParkAndRideType>();
        map.put(ParkAndRideRouteOptions.Type.AVOID_TRAFFIC, TransitRouteOptions.ParkAndRideType.AVOID_TRAFFIC);
        map.put(ParkAndRideRouteOptions.Type.PARK_EARLY, TransitRouteOptions.ParkAndRideType.PARK_EARLY);
        map.put(ParkAndRideRouteOptions.Type.PARK_LATE, TransitRouteOptions.ParkAndRideType.PARK_LATE);
        map.put(ParkAndRideRouteOptions.Type.SECTOR, TransitRouteOptions.ParkAndRideType.SECTOR);
        // Wrapped so that no later put can change the table.
        typeMap = Collections.unmodifiableMap(map);
    }

    // Runs after the static fields above have been set.
    static {
        NativeRegistry.register(ParkAndRideRouteOptions.class);
    }

    private TransitRouteOptions options;

    /**
     * Starts from a new TransitRouteOptions with its mode set to the park-and-ride value.
     */
    public ParkAndRideRouteOptionsImpl() {
        this.options = new TransitRouteOptions();
        this.options.mode = "parkandride";
    }

    /**
     * Keeps the given options object itself as this instance's state.
     */
    private ParkAndRideRouteOptionsImpl(TransitRouteOptions impl) {
        this.options = impl;
    }

    public ParkAndRideRouteOptionsImpl(ParkAndRideRouteOptions options) {
        // Looks up the Impl behind options through the cache, which needs initialize first. It
        // passes that Impl's request object to the TransitRouteOptions constructor to build this
        // instance's own options.
        this(new TransitRouteOptions(toParkAndRideOptions(options).options));
    }

    /**
     * Returns the live options object, so a caller's changes to it also change equals and hashCode
     * for this instance.
     */
    public TransitRouteOptions getOptions() {
        return this.options;
    }

    public boolean equals(Object o) {
        if(this == o) return true;
        // Accepts subclasses through instanceof and defers to the options' own equality.
        if(!(o instanceof ParkAndRideRouteOptionsImpl)) return false;
        ParkAndRideRouteOptionsImpl that = (ParkAndRideRouteOptionsImpl)o;
        return this.options.equals(that.options);
    }

    public int hashCode() {
        return this.options.hashCode();
    }

    public String toString() {
        return String.format("ParkAndRideRouteOptionsImpl{options=%s}", new Object[]{this.options});
    }
}
