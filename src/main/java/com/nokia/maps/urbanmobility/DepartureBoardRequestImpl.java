package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.DepartureBoard;
import com.here.android.mpa.urbanmobility.DepartureBoardRequest;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.Analytics;
import com.nokia.maps.AnalyticsLogger;
import com.nokia.maps.NativeRegistry;

import java.util.Date;
import java.util.EnumSet;

/**
 * Departure board request for one station. It parses the response into a DepartureBoard and logs
 * whether any departure had real-time data.
 */
public class DepartureBoardRequestImpl
        extends UrbanRequest<DepartureBoard, Model.DepartureBoardData, Api.BoardQuery>
{
    static {
        NativeRegistry.register(DepartureBoardRequest.class);
    }

    private static com.nokia.maps.SdkFactory<DepartureBoardRequest,DepartureBoardRequestImpl> converter;

    /**
     * Specifies the departure time.
     * If the value of {@code time} is null, the current time is used.
     *
     * @param time - Departure date and time.
     */
    public void setDepartureTime(Date time) {
        // A null time is replaced by the time of this call, not the time the request is sent.
        request.time = (time == null) ? new Date() : time;
    }

    /**
     * Only requests for departures which have real-time departure data.
     *
     * @param isRealTime {@code true} if only real-time departure should be provided.
     */
    public void setRealTimeOnly(boolean isRealTime) {
        this.request.realTimeOnly = isRealTime;
    }

    /**
     * Specifies the maximum number of departures to return
     *
     * @param maxDepartures - integer maximum number of departures.
     */
    @Override
    public void setMaxResults(int maxDepartures) {
        Integer max = maxDepartures;
        // The field is only assigned after the check returns. The check message requires a value
        // above zero.
        Api.Checks.checkPositive(max, "Max departures should be greater than zero.");
        this.request.maxDepartures = max;
    }

    /**
     * Sets the transport options for this departure
     *
     * @param transports allowed {@link TransportType transport types}.
     */
    public void setAllowedTransports(EnumSet<TransportType> transports) {
        this.request.allowedTransports = TransportTypeMapper.toInternalTypes(transports);
    }

    /**
     * Sets whether the response should contain details.
     *
     * @param withDetails true - response should contain details. false - version without details info.
     */
    public void setWithDetails(boolean withDetails) {
        this.request.withDetails = withDetails;
    }

    /**
     * Sets provided stationId, creates request to get departure board
     *
     * @param stationId StationId
     */
    public DepartureBoardRequestImpl(String appId,
                                     String day,
                                     String token,
                                     GeoCoordinate coordinateStationId,
                                     String stationId,
                                     RequestManager.ResponseListener<DepartureBoard> listener) {
        // coordinateStationId is dereferenced here, so it must be non-null. Both the coordinate
        // and stationId go into the query.
        super(
            46,
            new Api.BoardQuery(
                appId,
                day,
                token,
                new Model.Coordinate(
                    coordinateStationId.getLatitude(),
                    coordinateStationId.getLongitude()
                ),
                stationId
            ),
            listener
        );
    }

    public static DepartureBoardRequest toDepartureBoardRequest(DepartureBoardRequestImpl impl) {
        return (impl != null) ? converter.create(impl) : null;
    }

    public static void setConverter(com.nokia.maps.SdkFactory<DepartureBoardRequest, DepartureBoardRequestImpl> factory) {
        converter = factory;
    }

    @Override
    public Api.ResponseParser createResponse() {
        return new Api.BoardResponseParser();
    }

    @Override
    public DepartureBoard parseResponse(Model.DepartureBoardData response) {
        DepartureBoardImpl prs = new DepartureBoardImpl(response);
        boolean is_rt = false;
        // Only departures are checked, and the search stops at the first one with real-time info.
        for (Departure dp:prs.getDepartures()) {
            if(dp.getRealTimeInfo() != null) {
                is_rt = true;
                break;
            }
        }
        final AnalyticsLogger metric = Analytics.getInstance();
        // The second argument is false here and true in reportError, which separates success from
        // failure in the log.
        metric.logDepartureBoardRequest(is_rt, false);
        // Needs setConverter on DepartureBoardImpl to have run, or this throws
        // NullPointerException.
        return DepartureBoardImpl.toDepartureBoard(prs);
    }

    @Override
    public void reportError() {
        final AnalyticsLogger metric = Analytics.getInstance();
        metric.logDepartureBoardRequest(false, true);
    }

}
