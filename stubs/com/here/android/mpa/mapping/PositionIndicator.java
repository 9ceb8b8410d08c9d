// Stands in for com.here.android.mpa.mapping.PositionIndicator of the HERE SDK 3.x: the current-position marker's visibility.
package com.here.android.mpa.mapping;

public final class PositionIndicator {
    private boolean visible;

    public PositionIndicator setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }
}
