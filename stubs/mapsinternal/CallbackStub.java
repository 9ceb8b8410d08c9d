// Stand-in for the camera-animation callback binder stub (zzd of play-services-maps).
package mapsinternal;

public abstract class CallbackStub {
}
