/*
 * Is the map callback for the map screen, and it reacts only to a place list: the list goes to a
 * ShowRoutesTask run on the activity's UI thread. Place, search and status callbacks are ignored.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActViewMaps;

import com.google.android.gms.maps.model.LatLng;

import app.model.Identity;
import app.model.MapCallback;
import app.model.Place2;

import java.util.ArrayList;

public final class MapsCallback implements MapCallback
{
    public final ActViewMaps activity;

    public MapsCallback(ActViewMaps activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPlace(LatLng latLng, String searchCoords)
    {
    }

    @Override
    public final void onSearchResult(int id, String query, String searchCoords, Identity identity)
    {
    }

    @Override
    public final void onStatus(StatusCode statusCode, int requestId, Place2 place2)
    {
    }

    @Override
    public final void onPlaceList(ArrayList list)
    {
        activity.runOnUiThread(new ShowRoutesTask(this, list));
    }
}
