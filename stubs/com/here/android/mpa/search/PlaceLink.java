// Stands in for com.here.android.mpa.search.PlaceLink of the HERE SDK 3.x: a place of stubs/standin/PlaceData found by a search.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import standin.PlaceData;

public class PlaceLink extends DiscoveryResult {
    private final GeoCoordinate position;

    PlaceLink(PlaceData.Entry place) {
        // the vicinity is the street line, then the district line, as HERE writes it
        super(place.id, place.name, place.street + (place.number.isEmpty() ? "" : ", " + place.number)
                + "<br/>" + place.neighborhood + ", " + place.city + " - " + place.stateCode);
        position = new GeoCoordinate(place.lat, place.lng);
    }

    public GeoCoordinate getPosition() {
        return position;
    }
}
