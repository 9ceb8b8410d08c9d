// Stand-in, part of the plain maps renderer: the info-window click listener the app sets.
package mapsinternal;

public abstract class InfoWindowClickStub {
}
