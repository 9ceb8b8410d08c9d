/*
 * Wraps a MultiBoardResponse as a value that holds public station boards and transports, each
 * converted from its model record through the matching Impl wrapper. Both lists are built once in
 * the constructor in response order, the getters expose read-only views, and equals and hashCode
 * use both lists. toMultiBoardResult passes the object to a factory stored by setFactory.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.MultiBoardResult;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import model.MultiBoardResponse;
import model.StationData;
import model.TransportData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class MultiBoardResultImpl {
    private static SdkFactory<MultiBoardResult, MultiBoardResultImpl> factory;
    private List<StationWithDepartureBoard> stations;
    private Collection<Transport> transports;

    static {
        NativeRegistry.register(MultiBoardResult.class);
    }

    public MultiBoardResultImpl(MultiBoardResponse data) {
        List<StationData> sd = Collections.unmodifiableList(data.stations);
        // An empty response list uses the shared Collections.emptyList instead of allocating a
        // list, and it still compares equal to an empty ArrayList.
        if (sd.isEmpty()) {
            this.stations = Collections.emptyList();
        } else {
            this.stations = new ArrayList(sd.size());
            for (StationData station : sd) {
                // Each station is wrapped in StationWithDepartureBoardImpl and turned into its
                // public type before it is stored.
                this.stations.add(StationWithDepartureBoardImpl.toPublic(new StationWithDepartureBoardImpl(station)));
            }
        }
        Collection<TransportData> trans = Collections.unmodifiableCollection(data.transports);
        if (trans.isEmpty()) {
            this.transports = Collections.emptyList();
        } else {
            this.transports = new ArrayList(trans.size());
            for (TransportData transport : trans) {
                this.transports.add(TransportImpl.fromImpl(new TransportImpl(transport)));
            }
        }
    }

    public Collection<StationWithDepartureBoard> getStations() {
        // Callers get a read-only view rather than a copy, so they cannot change the stations held
        // here.
        return Collections.unmodifiableList(this.stations);
    }

    public Collection<Transport> getTransports() {
        return Collections.unmodifiableCollection(this.transports);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MultiBoardResultImpl.class != obj.getClass()) {
            return false;
        }
        MultiBoardResultImpl that = (MultiBoardResultImpl) obj;
        if (!this.stations.equals(that.stations) || !this.transports.equals(that.transports)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.stations.hashCode();
        // Example: a stations hash of 2 and a transports hash of 5 give 2 * 31 + 5 = 67.
        return (result * 31) + this.transports.hashCode();
    }

    /**
     * A null object returns null; for any other object, setFactory must already have run.
     */
    public static MultiBoardResult toMultiBoardResult(MultiBoardResultImpl object) {
        if (object != null) {
            return factory.create(object);
        }
        return null;
    }

    public static void setFactory(SdkFactory<MultiBoardResult, MultiBoardResultImpl> sdkFactory) {
        factory = sdkFactory;
    }
}
