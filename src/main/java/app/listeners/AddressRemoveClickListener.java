/*
 * On click, drops the second waypoint from the address screen's list, then posts a runnable to the
 * UI thread that refreshes how the waypoints are shown.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

public final class AddressRemoveClickListener implements View.OnClickListener {
    public final ActAddress address;

    @Override
    public final void onClick(View view) {
        // Index 1 must exist: with fewer than two waypoints, remove throws
        // IndexOutOfBoundsException.
        this.address.waypoints.remove(1);
        this.address.runOnUiThread(new WaypointsVisibilityRunnable(this.address));
    }

    public AddressRemoveClickListener(ActAddress actAddress) {
        this.address = actAddress;
    }
}
