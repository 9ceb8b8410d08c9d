/*
 * Asks the network location provider for updates, hands the first fix to the listener and then
 * unregisters, so each start is a one-shot request. mIsPending becomes true only after
 * registration succeeds and is cleared either by the first location callback or by stop. While it
 * is true, start refuses to register again and only logs a warning.
 */
package com.here.sdk.analytics.internal;

import util.HashUtils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class LocationRequestImpl extends LocationRequest {

    private static final String TAG = "LocationRequestImpl";

    private final Context mContext;

    private final LocationManager mLocationManager;

    private boolean mIsPending;

    private final LocationRequestListener mListener;

    /**
     * requestLocationUpdates without a looper argument delivers these callbacks on the looper of
     * the thread that called start.
     */
    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            HashUtils.checkNotNull(location);

            // Cleared before the listener runs, so isPending already reports false inside the
            // callback.
            mIsPending = false;

            mListener.onLocationUpdate(location.getLatitude(), location.getLongitude());

            try {
                // Removing the listener after the first fix is what makes the request one-shot;
                // any failure here is ignored.
                mLocationManager.removeUpdates(mLocationListener);
            } catch (Throwable ignored) {
                // Ignore.
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationRequestImpl(Context context, LocationRequestListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
        mLocationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public synchronized boolean isPending() {
        return mIsPending;
    }

    @Override
    public synchronized void start() {
        if (mIsPending) {
            LogHelpers.w(TAG, "Cannot start listening for location updates, because request is already pending");
            return;
        }

        try {

            String providerName = LocationManager.NETWORK_PROVIDER;

            mLocationManager.getLastKnownLocation(providerName);

            // A minimum time of 0 ms and distance of 0 m ask for updates as often as the provider
            // can give them; only the first one is used.
            mLocationManager.requestLocationUpdates(providerName,
                    0, 0, mLocationListener);

            // Reached only if registration did not throw; a SecurityException for a missing
            // permission, or a missing provider, is caught below and leaves the flag false.
            mIsPending = true;

        } catch (Throwable throwable) {
            LogHelpers.e(TAG, "Error requesting location update", throwable);
        }
    }

    @Override
    public synchronized void stop() {
        if (!mIsPending) {
            LogHelpers.w(TAG, "Cannot stop listening for location updates, because it is already stopped");
            return;
        }

        try {

            mLocationManager.removeUpdates(mLocationListener);

        } catch (Throwable throwable) {
            LogHelpers.e(TAG, "Error removing location updates", throwable);
        }
        // Cleared even when removeUpdates threw, so a later start may register again.
        mIsPending = false;
    }
}
