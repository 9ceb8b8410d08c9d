// Stands in for com.here.android.mpa.search.SearchRequest of the HERE SDK 3.x: the places matching a text, nearest to the centre first.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import standin.PlaceData;

public class SearchRequest extends DiscoveryRequest {
    private final String query;
    private GeoCoordinate center;

    public SearchRequest(String query) {
        this.query = query;
    }

    public SearchRequest setSearchCenter(GeoCoordinate center) {
        this.center = center;
        return this;
    }

    @Override
    List<PlaceData.Entry> places() {
        List<PlaceData.Entry> found = PlaceData.search(query);
        if (center != null) {
            // The SDK ranks results by its own relevance, not strictly by this straight-line
            // distance.
            Collections.sort(found, new Comparator<PlaceData.Entry>() {
                @Override
                public int compare(PlaceData.Entry a, PlaceData.Entry b) {
                    return Double.compare(center.distanceTo(new GeoCoordinate(a.lat, a.lng)), center.distanceTo(new GeoCoordinate(b.lat, b.lng)));
                }
            });
        }
        return found;
    }
}
