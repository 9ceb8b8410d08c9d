/*
 * Single-method callback delivering a map coordinate together with its address.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

public interface LocationCallback {
    void onLocation(LatLng location, Address2 address);
}
