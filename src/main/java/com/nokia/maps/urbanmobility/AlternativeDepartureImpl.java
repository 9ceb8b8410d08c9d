/*
 * Holds one alternative departure converted from AlternativeDepartureData: an optional transport,
 * a departure time and optional real-time info. Each optional part is turned into its public type
 * by its own Impl converter, and any part absent in the source is left null.
 * toAlternativeDeparture wraps an instance into the public type through a static factory that
 * setCreator must install beforehand.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.AlternativeDeparture;
import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import java.util.Date;

import transitmodel.AlternativeDepartureData;

public class AlternativeDepartureImpl {
    static {
        NativeRegistry.register(AlternativeDeparture.class);
    }

    /**
     * Shared by all conversions; null until setCreator is called.
     */
    private static SdkFactory<AlternativeDeparture, AlternativeDepartureImpl> creator;
    private Transport transport;
    private Date departureTime;
    private RealTimeInfo realTimeInfo;

    /**
     * Null maps to null; a non-null argument needs the factory.
     */
    public static AlternativeDeparture toAlternativeDeparture(AlternativeDepartureImpl alternativeDepartureImpl) {
        return alternativeDepartureImpl != null ? creator.create(alternativeDepartureImpl) : null;
    }

    public static void setCreator(SdkFactory<AlternativeDeparture, AlternativeDepartureImpl> creator) {
        AlternativeDepartureImpl.creator = creator;
    }

    public AlternativeDepartureImpl(AlternativeDepartureData alternativeDepartureData) {
        // When the transport holder is empty, the field keeps its default null.
        if(alternativeDepartureData.transport.isPresent()) {
            this.transport = TransportImpl.fromImpl(new TransportImpl(alternativeDepartureData.transport.get()));
        }

        Date dateData = alternativeDepartureData.departureTime.value;
        // A missing departure time stays null, and getDepartureTime then returns null.
        this.departureTime = dateData != null ? dateData : null;
        if(alternativeDepartureData.realTimeInfo.isPresent()) {
            this.realTimeInfo = RealTimeInfoImpl.toRealTimeInfo(new RealTimeInfoImpl(alternativeDepartureData.realTimeInfo.get()));
        }
    }

    public RealTimeInfo getRealTimeInfo() {
        return this.realTimeInfo;
    }

    public Date getDepartureTime() {
        // Hands back a new Date so callers cannot change the stored time.
        return this.departureTime != null ? new Date(this.departureTime.getTime()) : null;
    }

    public Transport getTransport() {
        return this.transport;
    }

    /**
     * Needs the exact class; each of the three nullable fields matches when both sides are null or
     * when equals holds.
     */
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        } else if(object != null && AlternativeDepartureImpl.class == object.getClass()) {
            AlternativeDepartureImpl other = (AlternativeDepartureImpl)object;
            return (this.transport != null ? this.transport.equals(other.transport) : other.transport == null) && (this.departureTime != null ? this.departureTime.equals(other.departureTime) : other.departureTime == null) && (this.realTimeInfo != null ? this.realTimeInfo.equals(other.realTimeInfo) : other.realTimeInfo == null);
        } else {
            return false;
        }
    }

    /**
     * For example a null transport, a time hashing to 7 and no real-time info give 31*0+7 = 7,
     * then 31*7+0 = 217.
     */
    public int hashCode() {
        int result = this.transport != null ? this.transport.hashCode() : 0;
        result = 31 * result + (this.departureTime != null ? this.departureTime.hashCode() : 0);
        result = 31 * result + (this.realTimeInfo != null ? this.realTimeInfo.hashCode() : 0);
        return result;
    }
}
