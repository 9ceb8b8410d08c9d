/*
 * Copies the four optional values of a native frequency record into plain int fields and stores -1
 * wherever a value is absent. Getters expose the four values. A static converter, installed
 * through setFrequencyConverter, wraps an instance as the public DepartureFrequency. equals and
 * hashCode use all four ints, so two records that both lack a value match on that field.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.DepartureFrequency;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;

public class DepartureFrequencyImpl {
    private int startTime;
    private int minInterval;
    private int maxInterval;
    private int endTime;

    public DepartureFrequencyImpl(RouteData.FrequencyInfo nativeNotion) {
        RouteData.OptionalValue<Integer> minIntervalOpt = nativeNotion.minInterval;
        RouteData.OptionalValue<Integer> maxIntervalOpt = nativeNotion.maxInterval;
        RouteData.OptionalValue<Integer> startTimeOpt = nativeNotion.startTime;
        RouteData.OptionalValue<Integer> endTimeOpt = nativeNotion.endTime;

        // -1 marks an absent value. For example, a record holding only minInterval 5 gives
        // minInterval 5 and -1 for max, start and end.
        int defaultValue = -1;
        // The null test runs before unboxing, because unboxing a null Integer would throw
        // NullPointerException.
        minInterval = minIntervalOpt.value == null ? defaultValue : minIntervalOpt.value;
        maxInterval = maxIntervalOpt.value == null ? defaultValue : maxIntervalOpt.value;
        startTime = startTimeOpt.value == null ? defaultValue : startTimeOpt.value;
        endTime = endTimeOpt.value == null ? defaultValue : endTimeOpt.value;
    }

    /**
     * Null until setFrequencyConverter runs, so it must be installed before toDepartureFrequency
     * receives a non-null instance.
     */
    private static SdkFactory<DepartureFrequency, DepartureFrequencyImpl> frequencyConverter;

    public static DepartureFrequency toDepartureFrequency(DepartureFrequencyImpl departureFrequencyImpl) {
        // A null argument returns null without touching the converter.
        return departureFrequencyImpl != null ? frequencyConverter.create(departureFrequencyImpl) : null;
    }

    public static void setFrequencyConverter(
            SdkFactory<DepartureFrequency, DepartureFrequencyImpl> converter){
        frequencyConverter = converter;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getMinInterval() {
        return minInterval;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getMaxInterval() {
        return maxInterval;
    }

    public boolean equals(Object o) {
        if(this == o) return true;

        if(o == null || this.getClass() != o.getClass())
            return false;

        DepartureFrequencyImpl that = (DepartureFrequencyImpl) o;
        // Compares min, max, start and end in that order, and the first mismatch returns false.
        return this.minInterval != that.minInterval ?
                false :
                (this.maxInterval != that.maxInterval ?
                        false :
                        (this.startTime != that.startTime ? false :
                                this.endTime == that.endTime));
    }

    public int hashCode() {
        // Uses the usual 31-multiplier hash over the same four fields that equals compares, so
        // equal objects hash alike. Int overflow simply wraps.
        int result = this.minInterval;
        result = 31 * result + this.maxInterval;
        result = 31 * result + this.startTime;
        result = 31 * result + this.endTime;
        return result;
    }

    static {
        // Registers the public DepartureFrequency type with NativeRegistry once, when this class
        // is first loaded.
        NativeRegistry.register(DepartureFrequency.class);
    }
}
