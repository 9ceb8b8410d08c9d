/*
 * Click handler for the address screen that removes the first entry of its waypoint list and then
 * posts a runnable to the UI thread to update how the waypoints are shown.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

public final class AddressClearListener2 implements View.OnClickListener {
   public final ActAddress address;

   public AddressClearListener2(ActAddress activity) {
      this.address = activity;
   }

   @Override
   public final void onClick(View v) {
      this.address.waypoints.remove(0);
      this.address.runOnUiThread(new WaypointsVisibilityRunnable(this.address));
   }
}
