// Stands in for com.here.android.mpa.mapping.OnMapRenderListener of the HERE SDK 3.x (only passed through by AndroidXMapFragment).
package com.here.android.mpa.mapping;

public interface OnMapRenderListener {
}
