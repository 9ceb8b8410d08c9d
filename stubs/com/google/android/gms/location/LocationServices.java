// Stand-in for com.google.android.gms.location.LocationServices (play-services-location): the fused client here
// answers from android.location.LocationManager, since the Play services app is absent.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
