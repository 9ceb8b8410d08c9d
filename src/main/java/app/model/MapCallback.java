/*
 * Callback for map lookups: a raw list of places, a status with code and place, a search result
 * echoing its query, and a coordinate with its address.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public interface MapCallback {
    enum StatusCode {
        SUCCESS,
        FAILURE
    }

    void onPlaceList(ArrayList places);

    void onStatus(MapCallback.StatusCode status, int code, Place2 place);

    void onSearchResult(int code, String query, String text, Identity place);

    void onPlace(LatLng location, String address);


}
