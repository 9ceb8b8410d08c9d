/*
 * Holds one coverage exploration result: zoom level, result limit, radius, and the stations and
 * transports converted from a CoverageResponse into public SDK objects. The constructor wraps each
 * StationData in a StationImpl and each TransportData in a TransportImpl, then turns them into
 * public objects through those classes' static converters, which depend on their factories having
 * been installed. toPublic wraps an instance in the same way, through a static factory that
 * setCoverageFactory must install first. equals and hashCode compare all five fields.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.ExploredCoverage;
import com.here.android.mpa.urbanmobility.Station;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;
import model.CoverageResponse;
import model.StationData;
import model.TransportData;
import util.HashUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ExploredCoverageData {
    static {
        // Registers the public type with NativeRegistry once, when this class is first loaded.
        NativeRegistry.register(ExploredCoverage.class);
    }

    private int zoomLevel;
    private int maxResults;
    private int radius;
    private List<Station> stations;
    private Collection<Transport> transports;

    private static SdkFactory<ExploredCoverage, ExploredCoverageData> coverageFactory;

    public ExploredCoverageData(CoverageResponse data) {
        zoomLevel = data.zoomLevel;
        maxResults = data.maxResults;
        radius = data.radius;
        // An empty input leaves stations as the immutable shared empty list instead of allocating
        // a new one.
        final Collection<StationData> stationsData = Collections.unmodifiableCollection(data.stations);
        if (!stationsData.isEmpty()) {
            // Sized to the input count, and filled in the input's iteration order.
            stations = new ArrayList<Station>(stationsData.size());
            for (StationData stationData : stationsData) {
                StationImpl station = new StationImpl(stationData);
                stations.add(StationImpl.toPublic(station));
            }
        } else {
            stations = Collections.emptyList();
        }
        Collection<TransportData> transportsData = Collections.unmodifiableCollection(data.transports);
        // Same conversion as for stations: an empty input gives the shared empty list, otherwise
        // each element is converted in turn.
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

    @Override
    public int hashCode() {
        // Mixes the three ints with multiplier 31; for zoom 2, max 10 and radius 0 this gives
        // ((2*31+10)*31+0)*31 = 69192.
        int result = ((zoomLevel * 31 + maxResults) * 31 + radius) * 31;
        // The station list is folded into that running value by HashUtils with 31 as the
        // multiplier, and the transports' hash is then added.
        result = HashUtils.hashCollection(stations, result, 31);
        return transports.hashCode() + result;
    }

    public static ExploredCoverage toPublic(ExploredCoverageData data) {
        // A null argument gives null; a non-null one needs coverageFactory set, since calling
        // create on a null field throws NullPointerException.
        return (data != null ? coverageFactory.create(data) : null);
    }
    /**
     * Sets the factory used by {@link #toPublic}.
     */
    public static void setCoverageFactory(SdkFactory<ExploredCoverage,ExploredCoverageData> factory){
        coverageFactory = factory;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public Collection<Station> getStations() {
        // Read-only view over the stored list, so callers cannot change this object's stations.
        return Collections.unmodifiableCollection(stations);
    }

    public int getRadius() {
        return radius;
    }

    public Collection<Transport> getTransports() {
        return Collections.unmodifiableCollection(transports);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || ExploredCoverageData.class != o.getClass()) {
            return false;
        }
        final ExploredCoverageData that = (ExploredCoverageData) o;

        return (zoomLevel == that.zoomLevel
                && maxResults == that.maxResults
                && radius == that.radius
                && stations.equals(that.stations)
                && transports.equals(that.transports));
    }
}
