/*
 * Immutable name, address and HERE GeoCoordinate, all set once by the constructor.
 */
package app.model;

import com.here.android.mpa.common.GeoCoordinate;

import java.io.Serializable;

public final class PlaceMarker implements Serializable {

    public PlaceMarker(String aTag, String aTag2, GeoCoordinate aPosition) {
        name = aTag;
        address = aTag2;
        coordinate = aPosition;
    }

    public final String name;
    public final String address;
    public final GeoCoordinate coordinate;
}
