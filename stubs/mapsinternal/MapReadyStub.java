// Stand-in for the map-ready callback binder stub (IOnMapReadyCallback.Stub of play-services-maps).
package mapsinternal;

public abstract class MapReadyStub {
    public abstract void onMapReady(MapDelegate map);
}
