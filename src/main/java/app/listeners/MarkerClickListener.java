/*
 * Click handler that starts a route to the recent place held as the FavoriteRecord tag of
 * favorite2Text; a tag of any other type throws ClassCastException.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;

import app.model.FavoriteRecord;

public final class MarkerClickListener implements View.OnClickListener
{
    public final ActMainNew activity;

    public MarkerClickListener(ActMainNew activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        ActMainNew.startRouteToRecent((FavoriteRecord)activity.favorite2Text.getTag(), activity);
    }
}
