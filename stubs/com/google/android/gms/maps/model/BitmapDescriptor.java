// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps): a marker image.
package com.google.android.gms.maps.model;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class BitmapDescriptor {
    // The wrapped image, as made by the renderer's model factory (a drawable resource id here).
    public final IObjectWrapper remoteObject;

    public BitmapDescriptor(IObjectWrapper remoteObject) {
        this.remoteObject = remoteObject;
    }
}
