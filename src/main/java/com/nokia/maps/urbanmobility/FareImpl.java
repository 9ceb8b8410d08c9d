/*
 * Holds one fare read from a FareData: currency, name, price and maximum price, links, fare type,
 * estimated flag and reason. The constructor converts the internal fare type to the public enum
 * through a static lookup table filled at class load, and converts the links through LinkImpl.
 * toPublic wraps an instance through a factory that setFareFactory must install first. equals,
 * hashCode and toString each cover all eight fields.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.Fare;
import com.here.android.mpa.urbanmobility.FareType;
import com.here.android.mpa.urbanmobility.Link;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;
import app.parse.Validation;
import model.FareData;
import model.FareTypeData;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FareImpl {
    private final String currency;
    private final String name;
    private final double price;
    private final double maximumPrice;
    private final Collection<Link> links;
    private final FareType fareType;
    /**
     * Boxed so it can be null; equals and hashCode treat null as a value of its own.
     */
    private final Boolean estimated;
    private final String reason;

    /**
     * Pairs each public fare type with its internal value; toFareType searches it by value to map
     * in the other direction.
     */
    private static final Map<FareType,FareTypeData> fareTypeMap = new HashMap<FareType,FareTypeData>();
    static {
        fareTypeMap.put(FareType.HOURLY,FareTypeData.HOURLY);
        fareTypeMap.put(FareType.DAILY,FareTypeData.DAILY);
        fareTypeMap.put(FareType.RANGE,FareTypeData.RANGE);
        fareTypeMap.put(FareType.UNRECOGNIZED,FareTypeData.UNRECOGNIZED);
        // Registers the public Fare type with NativeRegistry when the class loads, after the table
        // is filled.
        NativeRegistry.register(Fare.class);
    }

    private static SdkFactory<Fare, FareImpl> fareFactory;

    public FareImpl(FareData data) {
        this.currency = data.currency;
        this.name = data.name;
        this.price = data.price;
        this.maximumPrice = data.maximumPrice;
        this.fareType = toFareType(data.fareType);
        // Each LinkData becomes a public Link; an empty input gives an immutable empty list.
        this.links = LinkImpl.toPublicList(Collections.unmodifiableCollection(data.links));
        this.estimated = data.estimated;
        this.reason = data.reason;
    }

    /**
     * Looks up the public fare type mapped to the given internal value, or null if there is none.
     */
    public static FareType toFareType(FareTypeData data){
        Map<FareType, FareTypeData> map = fareTypeMap;
        Pattern pattern = Validation.pattern;
        if (map == null) {
            throw new IllegalArgumentException("map can't be null");
        }
        // Linear search over the four entries, returning the key whose value equals data. A null
        // argument matches only a null value, and none of the four values is null, so null returns
        // null, as does any value not in the table.
        for (Map.Entry<FareType, FareTypeData> entry : map.entrySet()) {
            FareTypeData value = entry.getValue();
            if (data != null ? value != null && value.equals(data) : value == null) {
                return entry.getKey();
            }
        }
        return null;
    }
    public static Fare toPublic(FareImpl impl) {
        // A null argument gives null; a non-null one needs fareFactory to have been set first.
        return (impl != null ? fareFactory.create(impl) : null);
    }
    /**
     * Sets the factory used by {@link #toPublic}.
     */
    public static void setFareFactory(SdkFactory<Fare,FareImpl> factory){
        fareFactory = factory;
    }

    public String getCurrency() {
        return currency;
    }

    public Boolean getEstimated() {
        return estimated;
    }

    public FareType getFareType() {
        return fareType;
    }

    public Collection<Link> getLinks() {
        return Collections.unmodifiableCollection(links);
    }

    public double getMaximumPrice() {
        return maximumPrice;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FareImpl)) {
            return false;
        }
        final FareImpl fareImpl = (FareImpl) o;
        // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches the bit-based hash below.
        if (Double.compare(fareImpl.price, price) != 0)
            return false;
        if (Double.compare(fareImpl.maximumPrice, maximumPrice) != 0)
            return false;
        // name and currency are dereferenced directly, so both must be non-null for equals and
        // hashCode to work.
        if (!name.equals(fareImpl.name))
            return false;
        if (!currency.equals(fareImpl.currency))
            return false;
        if (links != null ? !links.equals(fareImpl.links) : fareImpl.links != null)
            return false;
        // The enum constants are compared by reference.
        if (fareType != fareImpl.fareType)
            return false;
        if (estimated != null ? !estimated.equals(fareImpl.estimated) : fareImpl.estimated != null)
            return false;
        return reason != null ? reason.equals(fareImpl.reason) : fareImpl.reason == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = name.hashCode();
        result = 31 * result + currency.hashCode();
        temp = Double.doubleToLongBits(price);
        // Folds the 64 bits into 32 by XORing the two halves; for price 1.0 the bits
        // 0x3FF0000000000000 give 0x3FF00000.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(maximumPrice);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (links != null ? links.hashCode() : 0);
        result = 31 * result + (fareType != null ? fareType.hashCode() : 0);
        result = 31 * result + (estimated != null ? estimated.hashCode() : 0);
        result = 31 * result + (reason != null ? reason.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Uses %s for every field, so null fields print as null instead of throwing.
        return String.format("FareImpl{currency='%s', name='%s', price=%s, maximumPrice=%s, links=%s, fareType=%s, estimated=%s, reason='%s'}",
                currency, name, price, maximumPrice, links, fareType, estimated, reason);
    }
}
