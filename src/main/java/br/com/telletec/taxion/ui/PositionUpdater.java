/*
 * Takes one reading of the device position and pushes it to the main screen's route. It uses the
 * HERE positioning manager when the settings allow, and otherwise the Google map's own location.
 * RefreshTask posts it to the UI thread each time it fires. With no reading it returns and leaves
 * activity.syncTimer running; after an update it cancels syncTimer. Exceptions are logged with
 * empty text and ignored.
 */
package br.com.telletec.taxion.ui;

import android.location.Location;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import maps.GoogleMap;

public final class PositionUpdater implements Runnable
{
    @Override
    public final void run()
    {
        ActMain activity;
        boolean useHere;

        try
        {
            activity = this.refreshTask.mainActivity;

            // There is nothing to update when neither map field is set.
            if(activity.mapa == null && activity.mMap == null)
            {
                return;
            }

            useHere = App.appState.settings.canUseHereMap();
        }
        catch(Exception e)
        {
            Log.e("", "");

            return;
        }

        try
        {
            LatLng position;

            if(useHere)
            {
                GeoPosition lastKnown = PositioningManager.getInstance().getLastKnownPosition();

                if(lastKnown == null)
                {
                    return;
                }

                activity.source = null;
                position = new LatLng(lastKnown.getCoordinate().getLatitude(), lastKnown.getCoordinate().getLongitude());
            }
            else
            {
                GoogleMap map = activity.mapa;
                Location location;

                try
                {
                    // The RemoteException is rethrown unchecked and lands in the outer catch,
                    // which logs it.
                    location = map.delegate.getMyLocation();
                }
                catch(RemoteException e)
                {
                    throw new RuntimeRemoteException(e);
                }

                if(location == null)
                {
                    return;
                }

                activity.source = null;
                position = new LatLng(location.getLatitude(), location.getLongitude());
            }

            // Atualiza na interface principal...
            ActMain.updateRoute(activity, position, position);

            // Only reached after a position was applied. The same point is passed as both route
            // arguments.
            activity.syncTimer.cancel();
        }
        catch(Exception e)
        {
            Log.e("", "");
        }
    }

    public PositionUpdater(RefreshTask refreshTask)
    {
        super();
        this.refreshTask = refreshTask;
    }

    public final RefreshTask refreshTask;
}
