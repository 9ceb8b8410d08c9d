// Stands in for com.here.android.mpa.common.PositioningManager of the HERE SDK 3.x: positions come from android.location.LocationManager.
package com.here.android.mpa.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class PositioningManager {
    public enum LocationMethod { GPS_NETWORK_INDOOR }

    private static final PositioningManager instance = new PositioningManager();
    private boolean started;

    public static PositioningManager getInstance() {
        return instance;
    }

    /** Starts positioning; fails while the engine is not initialised. */
    public boolean start(LocationMethod method) {
        // The method is ignored: whatever is asked for, the last known fixes of the GPS and
        // network providers are read, and starting only needs MapEngine.init to have run.
        started = MapEngine.getInstance().context != null;
        return started;
    }

    /** The newer of the GPS and network providers' last known locations, or null when there is none. */
    public GeoPosition getLastKnownPosition() {
        Context context = MapEngine.getInstance().context;
        if (!started || context == null) return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider
            }
        }
        return best == null ? null : new GeoPosition(new GeoCoordinate(best.getLatitude(), best.getLongitude()));
    }
}
