// Stand-in, part of the plain maps renderer: the callback a camera animation reports its end to.
package mapsinternal;

public abstract class CallbackStub {
}
