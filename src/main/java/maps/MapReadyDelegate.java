/*
 * Stub that receives the ready map delegate, wraps it in a new GoogleMap, and passes that to the
 * stored OnMapReadyCallback.
 */
package maps;

import mapsinternal.MapDelegate;
import mapsinternal.MapReadyStub;

public final class MapReadyDelegate extends MapReadyStub {

    public final OnMapReadyCallback callback;

    public MapReadyDelegate(OnMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onMapReady(MapDelegate map) {
        callback.onMapReady(new GoogleMap(map));
    }
}
