/*
 * Converts one Model.ArrivalData record into a holder of public SDK objects (a station or else a
 * place, platform, access point, arrival time, real-time info and transfers), building each nested
 * part through its own Impl class and that class's static converter. A public Arrival is made from
 * an instance by toArrival, which uses the factory installed through setConverter, so setConverter
 * has to run before toArrival is given a non-null argument. Getters hand out copies or read-only
 * views, and equals and hashCode agree on the same fields.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.AccessPoint;
import com.here.android.mpa.urbanmobility.Arrival;
import com.here.android.mpa.urbanmobility.Place;
import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.here.android.mpa.urbanmobility.Station;
import com.here.android.mpa.urbanmobility.Transfer;
import com.nokia.maps.NativeRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ArrivalImpl {
    static {
        NativeRegistry.register(Arrival.class);
    }

    /**
     * Shared by all instances and null until setConverter is called; toArrival dereferences it for
     * any non-null argument.
     */
    private static com.nokia.maps.SdkFactory<Arrival, ArrivalImpl> converter;
    protected Station station;
    protected Place place;
    protected String platform;
    protected AccessPoint accessPoint;
    protected Date arrivalTime;
    protected RealTimeInfo realTimeInfo;
    protected List<Transfer> transfers;

    public static Arrival toArrival(ArrivalImpl impl) {
        return (impl!= null) ? converter.create(impl) : null;
    }

    public static void setConverter(com.nokia.maps.SdkFactory<Arrival, ArrivalImpl> factory) {
        converter = factory;
    }

    public ArrivalImpl(Model.ArrivalData data) {
        station = (data.station.isPresent())? StationImpl.toStation(new StationImpl(data.station.get())) : null;
        // A place is kept only when there is no station, so a record carrying both ends up with
        // place null and getPlace returning the station.
        place = (null == station && (data.place.isPresent()) ? PlaceImpl.toPlace(new PlaceImpl(data.place.get())) : null);
        // A missing platform value becomes the empty string, so getPlatform never returns null.
        platform = (data.platform.value == null) ? "" : data.platform.value;
        accessPoint = (data.accessPoint.isPresent()) ? AccessPointKey.toAccessPoint(new AccessPointKey(data.accessPoint.get())) : null;
        arrivalTime = (data.arrivalTime.value == null) ? null : data.arrivalTime.value;
        realTimeInfo = (data.realTimeInfo.isPresent()) ? RealTimeInfoImpl.toRealTimeInfo(new RealTimeInfoImpl(data.realTimeInfo.get())) : null;
        // Each transfer record is wrapped by its own TransferImpl and converted, keeping input
        // order; an empty input shares the immutable Collections.emptyList instead of allocating.
        List<Model.TransferData> transferList = Collections.unmodifiableList(data.transfers);
        if (transferList.isEmpty()) {
            transfers = Collections.emptyList();
        } else {
            transfers = new ArrayList<>(transferList.size());
            for (Model.TransferData t : transferList) {
                transfers.add(TransferImpl.toTransfer(new TransferImpl(t)));
            }
        }
    }

    public Station getStation() {
        return (station);
    }

    public Place getPlace() {
        // Falls back in the same order as the constructor: the station, used as a Place, when
        // present, otherwise the separate place, which may be null.
        return (null != station) ? (station) : (place);
    }

    public String getPlatform() {
        return (platform);
    }

    public AccessPoint getAccessPoint() {
        return (accessPoint);
    }

    public Date getArrivalTime() {
        // Returns a new Date with the same millisecond value so a caller changing it cannot alter
        // the stored time.
        return (null == arrivalTime) ? null : (new Date(arrivalTime.getTime()));
    }

    public RealTimeInfo getRealTimeInfo() {
        return (realTimeInfo);
    }

    public List<Transfer> getTransfers() {
        // Read-only view over the stored list; attempts to modify it throw
        // UnsupportedOperationException.
        return (Collections.unmodifiableList(transfers));
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (null == other || getClass() != other.getClass())
            return false;

        ArrivalImpl c = (ArrivalImpl) other;
        // With a station present only the stations are compared and the place fields are skipped,
        // matching getPlace, which then ignores place.
        if (null != station) {
            if (!this.station.equals(c.station))
                return false;
        } else {
            if (null != place ? !place.equals(c.place) : c.place != null)
                return false;
        }

        if (null != platform ? !platform.equals(c.platform) : c.platform != null)
            return false;

        if (null != accessPoint ? !accessPoint.equals(c.accessPoint) : c.accessPoint != null)
            return false;

        if (null != arrivalTime ? !arrivalTime.equals(c.arrivalTime) : c.arrivalTime != null)
            return false;

        return (null != realTimeInfo ? realTimeInfo.equals(c.realTimeInfo) : c.realTimeInfo == null);
    }

    public int hashCode() {
        // Starts from the same station-or-place choice as equals, then folds the remaining fields
        // with the factor 31, with null fields adding 0.
        int result = (null != station) ? station.hashCode() : (place != null) ? place.hashCode() : 0;
        result = 31 * result + (platform != null ? platform.hashCode() : 0);
        result = 31 * result + (accessPoint != null ? accessPoint.hashCode() : 0);
        result = 31 * result + (arrivalTime != null ? arrivalTime.hashCode() : 0);
        result = 31 * result + (realTimeInfo != null ? realTimeInfo.hashCode() : 0);
        return result;
    }
}
