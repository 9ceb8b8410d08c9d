// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps).
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import mapsbinder.ModelFactoryDelegate;

/**
 * Only fromResource here; the real one also has defaultMarker and fromBitmap.
 */
public final class BitmapDescriptorFactory {
    // Set by maps.CameraUpdateFactory.initialize (the real class keeps it in a private static).
    public static ModelFactoryDelegate delegate;

    public static BitmapDescriptor fromResource(int resourceId) {
        try {
            return new BitmapDescriptor(Preconditions.checkNotNull(delegate, "IBitmapDescriptorFactory is not initialized").fromResource(resourceId));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
