/*
 * Stores urban-mobility routing settings on top of RouteOptionsImpl: a maximum walking distance,
 * strict route count, allowed transport types, transit options, park-and-ride options and units.
 * Transit options and the allowed transport set are copied when they are set and when they are
 * read, so callers never share them with this object. Public UMRouteOptions objects are produced
 * by toUMRouteOptions and mapped back to their impl through the cache; both are installed together
 * by setFactories, which the copy constructor depends on. equals, hashCode and toString extend the
 * base class behaviour with these fields.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.UMRouteOptions;
import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.here.android.mpa.urbanmobility.TransitOptions;
import com.here.android.mpa.urbanmobility.TransportType;
import com.here.android.mpa.urbanmobility.Units;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.RouteOptionsImpl;

import java.util.EnumSet;

public class UmRouteOptionsImpl extends RouteOptionsImpl {
    static {
        NativeRegistry.register(UMRouteOptions.class);
    }

    /**
     * -1 stands for no limit; PlanRouteRequest sends any negative value as null.
     */
    private int transitWalkMaxDistance = -1;
    private boolean strictRouteCount = false;
    /**
     * Defaults to every transport type; it can also become null through
     * setAllowedTransports(null), in which case PlanRouteRequest derives the set from the
     * per-transit-type flags instead.
     */
    private EnumSet<TransportType> allowedTransports = EnumSet.allOf(TransportType.class);
    private TransitOptions transitOptions = null;
    /**
     * Stored by reference by its setter and returned by reference by its getter, unlike transit
     * options; only the copy constructor makes a new instance.
     */
    private ParkAndRideRouteOptions parkAndRideRouteOptions;

    private Units units;
    /**
     * Maps a public UMRouteOptions back to the impl holding its state; fromUMRouteOptions and the
     * copy constructor read from it.
     */
    private static com.nokia.maps.ImplCache<UMRouteOptions,UmRouteOptionsImpl> cache;
    private static com.nokia.maps.SdkFactory<UMRouteOptions, UmRouteOptionsImpl> converter;

    public static UMRouteOptions toUMRouteOptions(UmRouteOptionsImpl urv) {
        return (null != urv) ? converter.create(urv) : null;
    }

    public static UmRouteOptionsImpl fromUMRouteOptions(UMRouteOptions options) {
        return cache.get(options);
    }

    public static void setFactories(com.nokia.maps.ImplCache<UMRouteOptions, UmRouteOptionsImpl> cacheImpl,
                                    com.nokia.maps.SdkFactory<UMRouteOptions, UmRouteOptionsImpl> converterImpl) {
        cache = cacheImpl;
        converter = converterImpl;
    }

    public Units getUnits() {
        return units;
    }

    public ParkAndRideRouteOptions getParkAndRideRouteOptions() {
        return parkAndRideRouteOptions;
    }

    /**
     * Returns transit related options
     *
     * @return a copy of the {@link TransitOptions}, or {@code null} if none are set
     */
    public TransitOptions getTransitOptions() {
        // Each call returns a new TransitOptions made by its copy constructor.
        return (transitOptions != null) ? new TransitOptions(transitOptions) : null;
    }

    /**
     * Returns the allowed transport types
     *
     * @return a copy of the allowed transport types, or {@code null} if none are set
     */
    public EnumSet<TransportType> getAllowedTransports() {
        // EnumSet.copyOf on an EnumSet argument also works when the set is empty, so an empty
        // allowed set is returned as an empty copy rather than failing.
        return (allowedTransports != null) ? EnumSet.copyOf(allowedTransports) : null;
    }

    public boolean isStrictRouteCountEnabled() {
        return strictRouteCount;
    }

    /**
     * Returns maximum distance for walking along the route
     *
     * @return distance in meters
     */
    public int getTransitWalkMaxDistance() {
        return transitWalkMaxDistance;
    }

    public void setUnits(Units units) {
        this.units = units;
    }

    public void setParkAndRideRouteOptions(ParkAndRideRouteOptions parkAndRideOptions) {
        this.parkAndRideRouteOptions = parkAndRideOptions;
    }

    public void setTransitOptions(TransitOptions transitoptions) {
        transitOptions = (transitoptions != null) ? new TransitOptions(transitoptions) : null;
    }

    public void setAllowedTransports(EnumSet<TransportType> allowedTransports) {
        // Copies the caller's set so later changes to it do not affect these options; null is kept
        // as null.
        this.allowedTransports = (allowedTransports != null) ? EnumSet.copyOf(allowedTransports) : null;
    }

    public void setStrictRouteCountEnabled(boolean isStrict) {
        this.strictRouteCount = isStrict;
    }

    public void setTransitWalkMaxDistance(int maxWalkDistance) {
        this.transitWalkMaxDistance = maxWalkDistance;
    }

    public UmRouteOptionsImpl() {
        super();
    }

    public UmRouteOptionsImpl(RouteOptions routeOptions) {
        super(routeOptions);
    }

    /**
     * The base constructor copies the common route options, then the urban-mobility fields are
     * copied from the impl found in the cache, so setFactories must have run and the cache must
     * know umOptions. The allowed-transport set is cleared and refilled because the field starts
     * as a fresh full set owned by this instance; a null source leaves it null.
     */
    public UmRouteOptionsImpl(UMRouteOptions umOptions) {
        super(umOptions);
        UmRouteOptionsImpl umold = fromUMRouteOptions(umOptions);
        this.transitWalkMaxDistance = umold.transitWalkMaxDistance;
        this.strictRouteCount = umold.strictRouteCount;
        if (umold.allowedTransports != null) {
            this.allowedTransports.clear();
            this.allowedTransports.addAll(umold.allowedTransports);
        } else {
            this.allowedTransports = null;
        }
        this.transitOptions = umold.transitOptions != null ? new TransitOptions(umold.transitOptions) : null;
        // Park-and-ride options are copied here, so the new object does not share them with the
        // source.
        this.parkAndRideRouteOptions = umold.parkAndRideRouteOptions != null ? new ParkAndRideRouteOptions(umold.parkAndRideRouteOptions) : null;
        this.units = umold.units;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact class, so subclasses never compare equal, and the base fields are
        // checked through super.equals before the urban-mobility ones.
        if (o == null || UmRouteOptionsImpl.class != o.getClass()) {
            return false;
        }

        final UmRouteOptionsImpl opt = (UmRouteOptionsImpl) o;
        return super.equals(o)
                && this.strictRouteCount == opt.strictRouteCount
                && this.transitWalkMaxDistance == opt.transitWalkMaxDistance
                && ((this.allowedTransports != null) ?
                    (this.allowedTransports.equals(opt.allowedTransports)) :
                    (opt.allowedTransports == null))
                && ((this.transitOptions != null) ? (this.transitOptions.equals(opt.transitOptions)) : (opt.transitOptions == null))
                && ((this.parkAndRideRouteOptions != null) ? (this.parkAndRideRouteOptions.equals(opt.parkAndRideRouteOptions)) : (opt.parkAndRideRouteOptions == null))
                && ((this.units != null) ? (this.units.equals(opt.units)) : (opt.units == null));
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
        result = 31 * result + (this.strictRouteCount ? 1231 : 1237);
        result = 31 * result + this.transitWalkMaxDistance;
        result = 31 * result + ((this.allowedTransports != null) ? this.allowedTransports.hashCode() : 0);
        result = 31 * result + ((this.transitOptions != null) ? this.transitOptions.hashCode() : 0);
        result = 31 * result + ((this.parkAndRideRouteOptions != null) ? this.parkAndRideRouteOptions.hashCode() : 0);
        result = 31 * result + ((this.units != null) ? this.units.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {

        // Null allowed transports, transit options and units print as empty strings, while null
        // park-and-ride options print as "null"; the walk distance prints as its number, for
        // example "-1" when unset.
        return String.format(
                "RouteOptionsImpl{" +
                        "allowedTransports=%s, " +
                        "transitWalkMaxDistance=%s, " +
                        "strictRouteCount=%s, " +
                        "transitOptions=%s, " +
                        "parkAndRideRouteOptions=%s, " +
                        "units=%s}",
                allowedTransports == null ? "" : allowedTransports,
                String.valueOf(transitWalkMaxDistance),
                strictRouteCount,
                transitOptions == null ? "" : transitOptions,
                parkAndRideRouteOptions,
                units == null ? "" : units.toString());
    }
}
