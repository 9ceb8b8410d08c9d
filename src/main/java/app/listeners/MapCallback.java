/*
 * Info-window click listener that only hides the clicked marker's info window.
 */
package app.listeners;

import com.google.android.gms.maps.model.Marker;

import maps.GoogleMap;

public final class MapCallback implements GoogleMap.OnInfoWindowClickListener
{
    @Override
    public void onInfoWindowClick(Marker marker)
    {
        marker.hideInfoWindow();
    }
}
