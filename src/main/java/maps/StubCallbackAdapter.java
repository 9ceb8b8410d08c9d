/*
 * A CallbackStub subclass with no members of its own.
 */
package maps;

import mapsinternal.CallbackStub;

public final class StubCallbackAdapter extends CallbackStub {
}
