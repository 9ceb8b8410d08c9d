// Stands in for com.here.android.mpa.mapping.MapGesture of the HERE SDK 3.x (only passed through by AndroidXMapFragment).
package com.here.android.mpa.mapping;

public interface MapGesture {
}
