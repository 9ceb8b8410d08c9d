/*
 * Converts a PlaceData record into a place holding a public Address, a name, three feature
 * availabilities, a count, a timestamp and public Transport objects. The constructor replaces a
 * missing name, count or timestamp with a default. This lets the getters, equals and hashCode use
 * those fields without null checks. The static placeFactory, set through setPlaceFactory, turns an
 * instance into the public Place type in toPlace.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.Address;
import com.here.android.mpa.urbanmobility.FeatureAvailability;
import com.here.android.mpa.urbanmobility.Place;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.NativeRegistry;
import com.nokia.maps.SdkFactory;
import data.PlaceData;
import data.TransportData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 *   @hide
 */
public class PlaceImpl {
    protected Address address;
    protected String name;
    protected FeatureAvailability bikeAvailability;
    protected int count;
    protected long timestamp;
    protected Collection<Transport> transports;
    protected FeatureAvailability carAvailability;
    protected FeatureAvailability walkAvailability;
    private static SdkFactory<Place, PlaceImpl> placeFactory;

    static {
        NativeRegistry.ensureInitialized(Place.class);
    }

    public PlaceImpl(PlaceData data) {
        this.address =
                AddressImpl.toAddress(new AddressImpl(data));
        // A null name becomes the empty string, which getName documents as unknown.
        this.name = null == data.name.value ? "" :
                data.name.value;
        // AddressMapper is not involved here: each availability is mapped from its own raw data
        // value by AvailabilityMapper.toFeatureAvailability.
        this.bikeAvailability = AvailabilityMapper
                .toFeatureAvailability(data.bikeAvailability);

        this.carAvailability = AvailabilityMapper
                .toFeatureAvailability(data.carAvailability);

        this.walkAvailability = AvailabilityMapper
                .toFeatureAvailability(data.walkAvailability);

        // -1 is the marker for an unknown count and timestamp, as the getters document.
        this.count = null == data.count.value ? -1 : data.count.value;
        this.timestamp = null == data.timestamp.value ? -1 : data.timestamp.value;
        Collection<TransportData> input =
                Collections.unmodifiableList(data.transports);

        // An empty input reuses the immutable empty list instead of allocating; otherwise each
        // TransportData is wrapped and converted in order.
        if (input.isEmpty()) {
            this.transports = Collections.emptyList();
        } else {
            this.transports = new ArrayList<Transport>(input.size());
            for (TransportData item : input) {
                this.transports.add(TransportImpl.fromImpl(new
                        TransportImpl(item)));
            }
        }
    }



    /**
     * @hide
     */
    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal places produce equal hashes.
        int result = address.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + bikeAvailability.hashCode();
        result = 31 * result + carAvailability.hashCode();
        result = 31 * result + walkAvailability.hashCode();
        result = 31 * result + count;
        // Folds the 64-bit timestamp into 32 bits by XOR of its halves; for the unknown value -1
        // the halves cancel and this term adds 0.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + transports.hashCode();
        return result;
    }

    /**
     * @hide
     */
    public static Place toPlace(PlaceImpl placeImpl) {
        // Requires setPlaceFactory to have been called first; a null impl yields null without
        // touching the factory.
        return placeImpl != null ? placeFactory.create(placeImpl) : null;
    }

    /**
     * @hide
     */
    public static void setPlaceFactory(
            SdkFactory<Place, PlaceImpl> factory) {
        placeFactory = factory;
    }

    /**
     * @return Address of the place's location.
     */
    public Address getAddress() {
        return this.address;

    }

    /**
     * @return Availability for bike sharing.
     */
    public FeatureAvailability getBikeAvailability() {

        return bikeAvailability;
    }

    /**
     * @return The count, or -1 if unknown.
     */
    public int getCount() {
        return count;
    }

    /**
     * @return The timestamp, or -1 if unknown.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return Availability for car sharing.
     */
    public FeatureAvailability getCarAvailability() {
        return carAvailability;
    }

    /**
     * @return Availability for walking connections.
     */
    public FeatureAvailability getWalkAvailability() {
        return walkAvailability;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means instances of different runtime classes are never equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PlaceImpl place = (PlaceImpl) o;

        if (!address.equals(place.address)) {
            return false;
        }
        if (!name.equals(place.name)) {
            return false;
        }
        if (!bikeAvailability.equals(place.bikeAvailability)) {
            return false;
        }
        if (!carAvailability.equals(place.carAvailability)) {
            return false;
        }
        if (!walkAvailability.equals(place.walkAvailability)) {
            return false;
        }
        if (count != place.count) {
            return false;
        }
        if (timestamp != place.timestamp) {
            return false;
        }
        // Both transport collections are lists, so element order matters for equality.
        return transports.equals(place.transports);
    }

    /**
     * @return Name of the place, or an empty string if unknown.
     */

    public String getName() {
        return this.name;
    }

    /**
     * @return Transport means which are available at the place's location.
     */
    public Collection<Transport> getTransports() {
        // Read-only view over the internal collection, not a copy.
        return Collections.unmodifiableCollection(transports);
    }
}
