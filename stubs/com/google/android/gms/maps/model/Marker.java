// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps): a marker on the map.
package com.google.android.gms.maps.model;

import mapsbinder.MarkerDelegate;

/**
 * The real marker also has remove, setIcon, setTitle and showInfoWindow, while changes here only
 * touch the MarkerDelegate fields.
 */
public final class Marker {
    private final MarkerDelegate delegate;

    public Marker(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    public LatLng getPosition() {
        return delegate.position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        delegate.position = position;
    }

    public String getTitle() {
        return delegate.title;
    }

    public String getSnippet() {
        return delegate.snippet;
    }

    public void setTag(Object tag) {
        delegate.tag = tag;
    }

    public Object getTag() {
        return delegate.tag;
    }

    public void setVisible(boolean visible) {
        delegate.visible = visible;
    }

    // No info window is ever shown, so there is none to hide.
    public void hideInfoWindow() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).delegate == delegate;
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }
}
