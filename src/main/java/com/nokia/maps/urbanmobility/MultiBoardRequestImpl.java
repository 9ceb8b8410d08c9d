/*
 * Builds a departure-board request for several stations, chosen either around a coordinate or by a
 * set of station ids, and turns the service's MultiBoardResponse into a public MultiBoardResult.
 * Setters check options and store them in the RequestParams held by the base class, createParams
 * supplies a MultiDepartureParser, and parseResponse wraps the response and records a usage stat.
 * recordCompletion records a second stat of its own, so a request that is parsed and completed
 * logs two.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.MultiBoardRequest;
import com.here.android.mpa.urbanmobility.MultiBoardResult;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.MapsStats;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

import app.parse.ArgumentChecks;
import app.parse.MultiDepartureParser;
import app.parse.RequestParams;
import app.parse.ResponseParser;
import model.GeoPoint;
import model.MultiBoardResponse;

import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

public class MultiBoardRequestImpl extends UrbanRequest<MultiBoardResult, MultiBoardResponse, RequestParams> {
    private static SdkFactory<MultiBoardRequest, MultiBoardRequestImpl> requestFactory;

    static {
        NativeRegistry.register(MultiBoardRequest.class);
    }

    /**
     * Only latitude and longitude go into the request point; any altitude on the coordinate is
     * dropped.
     */
    public MultiBoardRequestImpl(String serviceId, String accessToken, String language, GeoCoordinate point, RequestManager.ResponseListener<MultiBoardResult> listener) {
        super(46, new RequestParams(serviceId, accessToken, language, new GeoPoint(point.getLatitude(), point.getLongitude())), listener);
    }

    public MultiBoardRequestImpl(String serviceId, String accessToken, String language, Set<String> stationIds, RequestManager.ResponseListener<MultiBoardResult> listener) {
        super(46, new RequestParams(serviceId, accessToken, language, stationIds), listener);
    }

    /**
     * A null request returns null; for any other request, setRequestFactory must already have run.
     */
    public static MultiBoardRequest toMultiBoardRequest(MultiBoardRequestImpl impl) {
        if (impl != null) {
            return requestFactory.create(impl);
        }
        return null;
    }

    public static void setRequestFactory(SdkFactory<MultiBoardRequest, MultiBoardRequestImpl> factory) {
        requestFactory = factory;
    }

    @Override
    public void setMaxStations(int maxStations) {
        Integer value = maxStations;
        // ArgumentChecks.checkPositive checks the value before it is stored, so zero is refused
        // along with negatives, while setRadius below uses checkNonNegative and accepts zero.
        ArgumentChecks.checkPositive(value, "Max stations should be greater that zero.");
        ((RequestParams) this.params).maxStations = value;
    }

    public void setRadius(int radius) {
        Integer value = radius;
        ArgumentChecks.checkNonNegative(value, "Radius can't be negative.");
        ((RequestParams) this.params).radius = value;
    }

    public void setDepartureTime(Date date) {
        // A null date stands for now, taken at the moment of this call rather than when the
        // request is sent.
        if (date == null) {
            date = new Date();
        }
        ((RequestParams) this.params).departureTime = date;
    }

    public void setMaxDepartures(int maxDepartures) {
        Integer value = maxDepartures;
        ArgumentChecks.checkPositive(value, "Max departures should be greater that zero.");
        ((RequestParams) this.params).maxDepartures = value;
    }

    /**
     * A null set leaves the field null, because toInternalTypes returns null for null input; a set
     * that holds WALK adds a null entry, since toInternalType has no case for it.
     */
    public void setTransportTypes(EnumSet<TransportType> types) {
        ((RequestParams) this.params).transportTypes = TransportTypeMapper.toInternalTypes(types);
    }

    public void setDetailed(boolean detailed) {
        ((RequestParams) this.params).detailed = detailed;
    }

    @Override
    public MultiBoardResult parseResponse(MultiBoardResponse response) {
        MultiBoardResultImpl m = new MultiBoardResultImpl(response);
        // Stats record whether any departure carries real-time info
        boolean metric = false;
        Iterator<StationWithDepartureBoard> it = m.getStations().iterator();
        while (true) {
            // The metric flag ends both loops at the first departure that has real-time info, so
            // nothing after it is scanned; with no stations or no departures the flag stays false.
            if (metric || !it.hasNext()) {
                break;
            }
            StationWithDepartureBoard station = it.next();
            Iterator<Departure> it2 = station.getDepartureBoard().getDepartures().iterator();
            while (true) {
                if (metric || !it2.hasNext()) {
                    break;
                }
                Departure departure = it2.next();
                if (departure.getRealTimeInfo() != null) {
                    metric = true;
                    break;
                }
            }
        }
        // The first argument carries the real-time flag found above, and the second is false here,
        // while recordCompletion passes false and true.
        MapsStats.getInstance().recordMultiBoard(metric, false);
        return MultiBoardResultImpl.toMultiBoardResult(m);
    }

    @Override
    public ResponseParser createParams() {
        return new MultiDepartureParser();
    }

    @Override
    public void recordCompletion() {
        MapsStats.getInstance().recordMultiBoard(false, true);
    }
}
