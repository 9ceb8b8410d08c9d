// Stand-in for the info-window click listener binder stub (zzaa of play-services-maps).
package mapsinternal;

public abstract class InfoWindowClickStub {
}
