// Stand-in, part of the plain maps renderer: the callback that hands the ready map to OnMapReadyCallback.
package mapsinternal;

public abstract class MapReadyStub {
    public abstract void onMapReady(MapDelegate map);
}
