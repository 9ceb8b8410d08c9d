/*
 * Extends the city search result with a list of public City objects, converted one by one from the
 * response's city data in response order. Equality and hash combine the superclass state with this
 * list. The static resultFactory must be set through setCoverageFactory before
 * toCityCoverageResult wraps a non-null instance.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.City;
import com.here.android.mpa.urbanmobility.CityCoverageResult;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;
import data.CityCoverageResponse;
import data.CityData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityCoverageResultImpl extends CitySearchResultImpl {
    private static SdkFactory<CityCoverageResult, CityCoverageResultImpl> resultFactory;

    /**
     * Holds the converted City wrappers; the shared immutable empty list is used when the response
     * has no cities.
     */
    private List<City> cities2;

    static {
        NativeRegistry.ensureInitialized(CityCoverageResult.class);
    }

    public CityCoverageResultImpl(CityCoverageResponse data) {
        super(data);
        final List<CityData> inputs =
                Collections.unmodifiableList(data.cities);
        if (inputs.isEmpty()) {
            cities2 = Collections.emptyList();
        } else {
            cities2 = new ArrayList<City>(inputs.size());
            for (CityData item : inputs) {
                cities2.add(CityImpl.toCity(new CityImpl(item)));
            }
        }
    }

    /**
     * @hide
     */
    public static CityCoverageResult toCityCoverageResult(CityCoverageResultImpl fromImpl) {
        return fromImpl != null ? resultFactory.create(fromImpl) :
                null;
    }

    /**
     * @hide
     */
    public static void setCoverageFactory(SdkFactory<CityCoverageResult, CityCoverageResultImpl> factory) {
        CityCoverageResultImpl.resultFactory = factory;
    }

    /**
     * @hide
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        // Exact class match, so a subclass instance never equals this one.
        if (that == null || CityCoverageResultImpl.class != that.getClass()) {
            return false;
        }
        CityCoverageResultImpl it = (CityCoverageResultImpl) that;

        return super.equals(that) && cities2.equals(it.cities2);
    }

    public List<City> getCities2() {
        // Returns a read-only view over the internal list, not a copy.
        return Collections.unmodifiableList(cities2);
    }

    /**
     * @hide
     */
    @Override
    public int hashCode() {
        // Combines the superclass hash with the city list using the same parts that equals
        // compares.
        return 31 * super.hashCode() + cities2.hashCode();
    }
}
