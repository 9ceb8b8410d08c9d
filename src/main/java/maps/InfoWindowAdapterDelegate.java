/*
 * Carries a GoogleMap.InfoWindowAdapter inside a stub object, the form that setInfoWindowAdapter
 * passes to the map delegate.
 */
package maps;

import mapsinternal.InfoWindowAdapterStub;

public final class InfoWindowAdapterDelegate extends InfoWindowAdapterStub {

    public final GoogleMap.InfoWindowAdapter adapter;

    public InfoWindowAdapterDelegate(GoogleMap.InfoWindowAdapter adapter) {
        this.adapter = adapter;
    }
}
