// Stand-in, part of the plain maps renderer: the info-window adapter the app sets; the plain renderer draws no info windows.
package mapsinternal;

public abstract class InfoWindowAdapterStub {
}
