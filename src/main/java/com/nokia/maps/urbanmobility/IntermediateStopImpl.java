/*
 * Holds one intermediate stop on a route: its station, arrival and departure times, and optional
 * real-time info, all taken from an IntermediateStopData when the object is built. The station
 * goes through StationImpl and the real-time data through RealTimeInfoImpl to become public
 * objects. toPublic wraps an instance through a factory installed with setIntermediateStopFactory.
 * equals and hashCode cover all four fields and accept null times and null real-time info.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.IntermediateStop;
import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.here.android.mpa.urbanmobility.Station;
import com.nokia.maps.ImplCache;
import com.nokia.maps.SdkFactory;
import com.nokia.maps.NativeRegistry;
import model.IntermediateStopData;
import model.OptionalValue;
import model.RealTimeData;

import java.util.Date;

public class IntermediateStopImpl {
    static {
        NativeRegistry.register(IntermediateStop.class);
    }

    private Station station;
    private Date departureTime;
    private Date arrivalTime;
    private RealTimeInfo realTimeInfo;

    private static SdkFactory<IntermediateStop, IntermediateStopImpl> intermediateStopFactory;

    public IntermediateStopImpl(IntermediateStopData data) {
        // The StationImpl constructor reads data.station.place, so the stop must carry a station.
        station = StationImpl.toPublic(new StationImpl(data.station));
        // The times come from the value fields of their optional wrappers and may be null; the
        // getters and equals allow for that.
        arrivalTime = data.arrival.value;
        departureTime = data.departure.value;
        OptionalValue<RealTimeData> realTime = data.realTime;
        // Real-time info is converted only when it is present, and is null otherwise.
        realTimeInfo = realTime.isPresent() ? RealTimeInfoImpl.toRealTimeInfo(new RealTimeInfoImpl(realTime.get())) : null;
    }

    public static IntermediateStop toPublic(IntermediateStopImpl impl) {
        return (impl != null ? intermediateStopFactory.create(impl) : null);
    }

    /**
     * Sets the factory used by {@link #toPublic}; the cache is not used.
     */
    public static void setIntermediateStopFactory(final ImplCache<IntermediateStop, IntermediateStopImpl> cache,
                                                  SdkFactory<IntermediateStop, IntermediateStopImpl> factory) {
        intermediateStopFactory = factory;
    }

    public Date getDepartureTime() {
        // Returns a copy because Date is mutable, so callers cannot change the stored time.
        return departureTime != null ? new Date(departureTime.getTime()) : null;
    }

    public Date getArrivalTime() {
        return arrivalTime != null ? new Date(arrivalTime.getTime()) : null;
    }

    public RealTimeInfo getRealTimeInfo() {
        return realTimeInfo;
    }

    public Station getStation() {
        return station;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || IntermediateStopImpl.class != o.getClass()) {
            return false;
        }
        final IntermediateStopImpl that = (IntermediateStopImpl) o;

        // station is dereferenced without a null check, so equals and hashCode need it to be
        // non-null.
        return (station.equals(that.station)
                && (arrivalTime != null ? arrivalTime.equals(that.arrivalTime) : that.arrivalTime == null)
                && (departureTime != null ? departureTime.equals(that.departureTime) : that.departureTime == null)
                && (realTimeInfo != null ? realTimeInfo.equals(that.realTimeInfo) : that.realTimeInfo == null));
    }


    @Override
    public int hashCode() {
        int result = station.hashCode();
        result = 31 * result + (arrivalTime != null ? arrivalTime.hashCode() : 0);
        result = 31 * result + (departureTime != null ? departureTime.hashCode() : 0);
        result = 31 * result + (realTimeInfo != null ? realTimeInfo.hashCode() : 0);
        return result;
    }
}
