/*
 * Carries a GoogleMap.OnInfoWindowClickListener inside an InfoWindowClickStub so it can be passed
 * as a stub object.
 */
package maps;

import mapsinternal.InfoWindowClickStub;

public final class InfoWindowClickDelegate extends InfoWindowClickStub {

    public final GoogleMap.OnInfoWindowClickListener listener;

    public InfoWindowClickDelegate(GoogleMap.OnInfoWindowClickListener listener) {
        this.listener = listener;
    }
}
