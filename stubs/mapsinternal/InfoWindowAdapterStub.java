// Stand-in for the info-window adapter binder stub (zzi of play-services-maps); the plain renderer draws no info windows.
package mapsinternal;

public abstract class InfoWindowAdapterStub {
}
