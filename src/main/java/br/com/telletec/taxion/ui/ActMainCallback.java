/*
 * Closes a map marker's info window as soon as the user taps on that window.
 */
package br.com.telletec.taxion.ui;

import com.google.android.gms.maps.model.Marker;

import maps.GoogleMap;

public final class ActMainCallback implements GoogleMap.OnInfoWindowClickListener {

    @Override
    public void onInfoWindowClick(Marker mapMarker) {
        mapMarker.hideInfoWindow();
    }
}
