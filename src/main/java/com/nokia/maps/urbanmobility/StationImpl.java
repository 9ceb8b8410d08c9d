/*
 * Extends PlaceImpl with a secondary name and an accessibility flag read from StationData, and
 * hands the place part of the data to the superclass. toPublic wraps an instance through a factory
 * that setStationFactory must install first.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.Station;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;
import model.StationData;
import util.HashUtils;

public class StationImpl extends PlaceImpl {
    static {
        NativeRegistry.register(Station.class);
    }

    private String name2;
    private boolean accessible;

    private static SdkFactory<Station, StationImpl> stationFactory;

    public StationImpl(StationData data) {
        super(data.place);
        String optionalString = data.name2.value;
        // An absent name2 becomes the empty string, so equals and hashCode can dereference it
        // safely.
        name2 = optionalString == null ? "" : optionalString;
        accessible = data.accessible;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode() * 31;
        // Folds name2 into the superclass hash with multiplier 31, then adds 1 when the station is
        // accessible.
        return HashUtils.hashString(name2, result, 31) + (accessible ? 1 : 0);
    }

    public static Station toPublic(StationImpl impl) {
        return (impl != null ? stationFactory.create(impl) : null);
    }

    /**
     * Sets the factory used by {@link #toPublic}.
     */
    public static void setStationFactory(SdkFactory<Station, StationImpl> factory) {
        stationFactory = factory;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        final StationImpl that = (StationImpl) o;

        return (name2.equals(that.name2) && accessible == that.accessible);
    }

    public String getName2() {
        return name2;
    }

    public boolean isAccessible() {
        return accessible;
    }
}
