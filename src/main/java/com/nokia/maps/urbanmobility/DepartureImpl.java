/*
 * Builds a departure from a native departure record. The arrival part is handled by the
 * ArrivalImpl parent. The optional transport, frequency and alternative departures are each
 * converted to their public types through the matching Impl class. Alternatives are read from
 * inside the frequency record, so without a frequency the alternatives list is empty rather than
 * null. A static converter set through setDepartureConverter wraps instances as public Departure
 * objects. equals and hashCode extend the parent's with transport, frequency and alternatives.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.AlternativeDeparture;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.DepartureFrequency;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DepartureImpl extends ArrivalImpl  {

    private Transport transport;
    private DepartureFrequency frequency;
    private List<AlternativeDeparture> alternatives;

    public DepartureImpl(RouteData.DepartureInfo departure) {
        super(departure);

        // transport stays null when the native record has none, and equals and hashCode both allow
        // for that null.
        if (departure.transport.isPresent()) {
            transport = TransportImpl.fromImpl(new TransportImpl(
                    departure.transport.get()));
        }

        RouteData.OptionalValue<RouteData.FrequencyInfo> freqOpt = departure.frequency;
        // Frequency and alternatives are read only when a frequency record is present; otherwise
        // frequency stays null.
        if(freqOpt.isPresent()){
            frequency = DepartureFrequencyImpl
                    .toDepartureFrequency(new DepartureFrequencyImpl(freqOpt.get()));
            List<RouteData.AlternativeDepartureInfo> alternativeDepartures = Collections
                    .unmodifiableList(freqOpt.get().alternatives);
            // An empty native list maps to the shared immutable empty list instead of a new
            // ArrayList.
            if(!alternativeDepartures.isEmpty()) {
                alternatives = new ArrayList<>(alternativeDepartures.size());
                for (RouteData.AlternativeDepartureInfo alternativeDeparture : alternativeDepartures) {
                    alternatives.add(AlternativeDepartureImpl.toAlternativeDeparture(new AlternativeDepartureImpl(alternativeDeparture)));
                }
            } else {
                alternatives = Collections.emptyList();
            }
        } else {
            // Every branch assigns alternatives, so getAlternatives, equals and hashCode can use
            // it without a null check.
            alternatives = Collections.emptyList();
        }

    }

    /**
     * Must be set through setDepartureConverter before toDeparture is given a non-null impl,
     * because create is called on it directly.
     */
    private static SdkFactory<Departure, DepartureImpl> departureConverter;
    public static Departure toDeparture(DepartureImpl impl) {
        return impl != null ? departureConverter.create(impl) : null;
    }

    public static void setDepartureConverter(
            SdkFactory<Departure, DepartureImpl> converter) {
        departureConverter = converter;
    }

    public boolean equals(Object o) {
        if(this == o) return true;

        if(o != null && this.getClass() == o.getClass()) {
            // Parent fields are checked first. Transport, frequency and alternatives are compared
            // only if those match, and a null transport or frequency equals only another null.
            if(!super.equals(o)) {
                return false;
            } else {
                DepartureImpl that = (DepartureImpl)o;
                return (this.transport != null ?
                        this.transport.equals(that.transport) :
                        that.transport == null) &&
                                (this.frequency != null ?
                                        this.frequency.equals(that.frequency) :
                                        that.frequency == null) && this.alternatives.equals(that.alternatives);
            }
        } else {
            return false;
        }
    }

    public List<AlternativeDeparture> getAlternatives() {
        // Returns a read-only view, so callers cannot change the stored list.
        return Collections.unmodifiableList(this.alternatives);
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.transport != null ? this.transport.hashCode() : 0);
        result = 31 * result + (this.frequency != null ? this.frequency.hashCode() : 0);
        // alternatives is always assigned in the constructor, so unlike transport and frequency it
        // needs no null guard.
        result = 31 * result + this.alternatives.hashCode();
        return result;
    }

    public DepartureFrequency getFrequency() {
        return this.frequency;
    }

    public Transport getTransport() {
        return this.transport;
    }

    static {
        NativeRegistry.register(Departure.class);
    }
}
