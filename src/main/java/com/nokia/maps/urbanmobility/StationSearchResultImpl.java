/*
 * Converts a StationSearchResponse into public station and transport lists. Each station is
 * wrapped in a StationImpl and converted with StationImpl.toPublic, and each transport goes
 * through TransportImpl.fromImpl. toPublic wraps an instance through a factory installed with
 * setResultFactory. equals and hashCode compare both lists.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.Station;
import com.here.android.mpa.urbanmobility.StationSearchResult;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;
import model.StationData;
import model.StationSearchResponse;
import model.TransportData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class StationSearchResultImpl {

    static {
        NativeRegistry.register(StationSearchResult.class);
    }

    private List<Station> stations;
    private Collection<Transport> transports;

    private static SdkFactory<StationSearchResult, StationSearchResultImpl>
            resultFactory;

    public StationSearchResultImpl(StationSearchResponse rawData) {
        // An empty station list in the response leaves the shared immutable empty list in place.
        if (rawData.stations.isEmpty()) {
            stations = Collections.emptyList();
        } else {
            stations = new ArrayList<Station>();
            // Stations are read by iterating the response object itself, not its stations field.
            for (StationData data : rawData) {
                stations.add(StationImpl.toPublic(new StationImpl(data)));
            }
        }
        // A transport list works the same way: empty input gives the shared empty list, otherwise
        // the transports are converted in input order.
        final Collection<TransportData> transportsData = Collections.unmodifiableCollection(rawData.transports);
        if (transportsData.isEmpty()){
            transports = Collections.emptyList();
        } else {
            transports = new ArrayList<Transport>(transportsData.size());
            for(TransportData transport : transportsData){
                TransportImpl transportImpl = new TransportImpl(transport);
                transports.add(TransportImpl.fromImpl(transportImpl));
            }
        }
    }

    public static StationSearchResult toPublic(StationSearchResultImpl impl) {
        // A null argument gives null; a non-null one needs resultFactory to have been set first.
        return (impl != null ? resultFactory.create(impl) : null);
    }

    /**
     * Sets the factory used by {@link #toPublic}.
     */
    public static void setResultFactory(SdkFactory<StationSearchResult, StationSearchResultImpl> factory) {
        resultFactory = factory;
    }

    public List<Station> getStations() {
        // Read-only view that keeps the station order.
        return Collections.unmodifiableList(stations);
    }

    public Collection<Transport> getTransports() {
        return Collections.unmodifiableCollection(transports);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || StationSearchResultImpl.class != o.getClass()) {
            return false;
        }
        final StationSearchResultImpl that = (StationSearchResultImpl) o;

        return (stations.equals(that.stations)
                && transports.equals(that.transports));
    }

    @Override
    public int hashCode() {
        // Combines the two list hashes with multiplier 31, matching the two fields compared in
        // equals.
        int result = stations.hashCode();
        result = 31 * result + transports.hashCode();
        return result;
    }
}
