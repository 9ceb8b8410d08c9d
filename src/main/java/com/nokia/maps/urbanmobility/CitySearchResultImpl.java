/*
 * Holds one page of a city search: paging numbers (offset, limit, total), a timestamp and the
 * matched cities converted from Model.CityData through CityImpl. Public CitySearchResult objects
 * come from toCitySearchResult, which needs the factory from setConverter first. equals and
 * hashCode cover all five fields.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.City;
import com.here.android.mpa.urbanmobility.CitySearchResult;
import com.nokia.maps.NativeRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CitySearchResultImpl {
    static {
        NativeRegistry.register(CitySearchResult.class);
    }

    private static com.nokia.maps.SdkFactory<CitySearchResult,CitySearchResultImpl> converter;

    private int limit;
    private int total;
    private int offset;
    private Date timestamp;
    private List<City> cities;

    public CitySearchResultImpl(Model.CitySearchData data) {
        // The timestamp is kept as the given reference; getTimestamp, equals and hashCode all
        // dereference it, so they need it to be non-null.
        this.timestamp = data.timestamp;
        this.offset = data.offset;
        this.limit = data.limit;
        this.total = data.total;
        // Cities are converted one by one in input order; an empty input shares
        // Collections.emptyList.
        List<Model.CityData> cities = Collections.unmodifiableList(data.cities);
        if (!cities.isEmpty()) {
            this.cities = new ArrayList<>(cities.size());
            for (Model.CityData c : cities) {
                this.cities.add(CityImpl.toCity(new CityImpl(c)));
            }
        } else {
            this.cities = Collections.emptyList();
        }
    }

    public static CitySearchResult toCitySearchResult(CitySearchResultImpl impl) {
        return (impl != null) ? converter.create(impl) : null;
    }

    public static void setConverter(com.nokia.maps.SdkFactory<CitySearchResult,CitySearchResultImpl> factory) {
        converter = factory;
    }

    public Date getTimestamp() {
        // Returns a copy so the stored Date cannot be changed through the result.
        return (new Date(timestamp.getTime()));
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getTotal() {
        return total;
    }

    public List<City> getCities() {
        return (Collections.unmodifiableList(cities));
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (null == other || getClass() != other.getClass()) {
            return false;
        }

        CitySearchResultImpl c = (CitySearchResultImpl) other;
        // The cheap integer comparisons run first and short-circuit before the timestamp and the
        // element-by-element list comparison.
        return this.offset == c.offset &&
                this.limit == c.limit &&
                this.total == c.total &&
                this.timestamp.equals(c.timestamp) &&
                this.cities.equals(c.cities);
    }

    public int hashCode() {
        // Folds fields in the same order as equals; for example offset 0, limit 10, total 25 add
        // to the timestamp hash as ((t*31+0)*31+10)*31+25 before the city list hash is folded in.
        int result = timestamp.hashCode();
        result = 31 * result + offset;
        result = 31 * result + limit;
        result = 31 * result + total;
        result = 31 * result + cities.hashCode();

        return result;
    };
}
