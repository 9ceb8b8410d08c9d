package maps;

import mapsinternal.MapReadyStub;

/**
 * Binder stub that holds the app's map-ready callback.
 */
public final class MapReadyDelegate extends MapReadyStub {

    public final OnMapReadyCallback callback;

    public MapReadyDelegate(OnMapReadyCallback callback) {
        this.callback = callback;
    }
}
