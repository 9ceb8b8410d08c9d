// Stands in for com.here.android.mpa.mapping.MapObject of the HERE SDK 3.x: the base of what a Map holds.
package com.here.android.mpa.mapping;

public abstract class MapObject {
    private boolean visible = true;

    public MapObject setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
}
