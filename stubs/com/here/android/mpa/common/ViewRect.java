// Stands in for com.here.android.mpa.common.ViewRect of the HERE SDK 3.x (only passed through by AndroidXMapFragment).
package com.here.android.mpa.common;

/**
 * Empty here; the real ViewRect holds a position and a size on the screen.
 */
public final class ViewRect {
}
