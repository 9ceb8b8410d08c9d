// Stands in for com.here.android.mpa.common.OnEngineInitListener of the HERE SDK 3.x.
package com.here.android.mpa.common;

public interface OnEngineInitListener {
    /**
     * NONE is the only value here; the real enum also lists the ways engine start can fail.
     */
    enum Error { NONE }

    void onEngineInitializationCompleted(Error error);
}
