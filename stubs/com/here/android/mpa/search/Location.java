// Stands in for com.here.android.mpa.search.Location of the HERE SDK 3.x: the address and position of a place of stubs/standin/PlaceData.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.Collections;
import java.util.List;

import standin.PlaceData;

public class Location {
    private final Address address;
    private final GeoCoordinate coordinate;

    Location(PlaceData.Entry place) {
        address = new Address(place.street, place.number, place.neighborhood, place.city, place.state);
        coordinate = new GeoCoordinate(place.lat, place.lng);
    }

    public Address getAddress() {
        return address;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    /** The place's own position is its one access point. */
    public List<NavigationPosition> getAccessPoints() {
        return Collections.singletonList(new NavigationPosition(coordinate));
    }
}
