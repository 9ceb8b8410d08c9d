/*
 * Schedules a location update on the main screen, using the same position as both points and 3000
 * and true as the remaining arguments. Any exception is printed and swallowed, so the runnable
 * never throws.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMain;

import com.google.android.gms.maps.model.LatLng;

public final class MainMarkerRunnable implements Runnable {
    public final ActMain main;
    public final LatLng position;

    @Override
    public final void run() {
        try {
            ActMain.scheduleLocationUpdate(this.main, this.position, this.position, 3000, true);
        } catch (Exception exc) {
            System.out.println(exc.getMessage());
        }
    }

    public MainMarkerRunnable(ActMain actMain, LatLng latLng) {
        this.main = actMain;
        this.position = latLng;
    }
}
