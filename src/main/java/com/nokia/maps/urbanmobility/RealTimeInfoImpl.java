/*
 * Holds real-time arrival, departure, status text and status converted from RealTimeData. The
 * constructor fills defaults for a missing status text and status. The getters hand out copies of
 * the dates, and equals and hashCode accept null dates as a valid state. The static resultFactory,
 * set by setFactory, produces the public RealTimeInfo in toRealTimeInfo.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.RealTimeInfo;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;
import data.RealTimeData;

import java.util.Date;

/**
 *   @hide
 */
public class RealTimeInfoImpl {
    private Date arrival;
    private Date departure;
    private String statusText;
    private RealTimeInfo.RealTimeStatus status;
    private static SdkFactory<RealTimeInfo, RealTimeInfoImpl> resultFactory;

    static {
        NativeRegistry.ensureInitialized(RealTimeInfo.class);
    }

    public RealTimeInfoImpl(RealTimeData data) {
        // Either date may be null; the getters, equals and hashCode all handle that case.
        this.departure = data.departure.value;

        this.arrival = data.arrival.value;

        // Empty text stands in for missing status text so that equals and hashCode can call it
        // without a null check.
        this.statusText = data.statusText.value == null ? "" :
                data.statusText.value;
        // A missing status is read as OK.
        RealTimeData.Status temp = data.status.value == null ?
                RealTimeData.Status.OK : data.status.value;
        // Starts at OK, and only the four recognised non-OK values replace it, so any other data
        // status also ends up OK; e.g. CANCELLED in the data gives CANCELLED, and null gives OK.
        this.status = RealTimeInfo.RealTimeStatus.OK;
        if (RealTimeData.Status.OK != temp) {
            if (RealTimeData.Status.CANCELLED == temp) {
                this.status = RealTimeInfo.RealTimeStatus.CANCELLED;
            } else if (RealTimeData.Status.ADDITIONAL == temp) {
                this.status = RealTimeInfo.RealTimeStatus.ADDITIONAL;
            } else if (RealTimeData.Status.REDIRECTED == temp) {
                this.status = RealTimeInfo.RealTimeStatus.REDIRECTED;
            } else if (RealTimeData.Status.REPLACED == temp) {
                this.status = RealTimeInfo.RealTimeStatus.REPLACED;
            }
        }
    }

    /**
     * @hide
     */
    public static RealTimeInfo toRealTimeInfo(RealTimeInfoImpl realTimeInfoImpl) {
        return realTimeInfoImpl != null ? resultFactory.create(realTimeInfoImpl) : null;
    }

    /**
     * @hide
     */
    public static void setFactory(SdkFactory<RealTimeInfo, RealTimeInfoImpl> factory) {
        RealTimeInfoImpl.resultFactory = factory;
    }

    public Date getArrival() {
        // Returns a fresh Date with the same millisecond value, so a caller changing it does not
        // alter this object.
        return this.arrival != null ? new Date(this.arrival.getTime()) : null;
    }

    public Date getDeparture() {
        return this.departure != null ? new Date(this.departure.getTime()) : null;
    }

    public String getStatusText() {
        return statusText;
    }

    public RealTimeInfo.RealTimeStatus getStatus() {
        return status;
    }

    /**
     * @hide
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || RealTimeInfoImpl.class != o.getClass()) {
            return false;
        }

        RealTimeInfoImpl that = (RealTimeInfoImpl) o;

        // The dates are compared null-safely: two nulls are equal, while a null and a non-null are
        // not.
        return statusText.equals(that.statusText)
                && status == that.status
                && (arrival != null ? arrival.equals(that.arrival)
                : that.arrival == null)
                && (departure != null ? departure.equals(that.departure)
                : that.departure == null);
    }

    /**
     * @hide
     */
    @Override
    public int hashCode() {
        int result = statusText.hashCode();
        result = 31 * result + status.hashCode();
        // A null date contributes 0, which matches the null-equals-null rule in equals.
        result = 31 * result + (arrival != null ? arrival.hashCode() : 0);
        result = 31 * result + (departure != null ? departure.hashCode() : 0);
        return result;
    }
}
