/*
 * Timer task that asks the main activity to fetch the current location, passing the position
 * field, which the constructor always sets to null.
 */
package app.listeners;

import java.util.TimerTask;

import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;

public final class MainLocationTask extends TimerTask {

    public final ActMain main;
    public final LatLng position;

    public MainLocationTask(ActMain main) {
        this.main = main;
        this.position = null;
    }

    @Override public final void run() {
        main.fetchCurrentLocation(position);
    }
}
