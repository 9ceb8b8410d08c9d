/*
 * Syncs the address screen's two waypoint rows with its waypoint list. Rows are shown and filled
 * for the entries present and hidden otherwise, and the add icon is hidden once two waypoints
 * exist. It touches views, so it has to run on the UI thread.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActAddress;

public final class WaypointsVisibilityRunnable implements Runnable {
    public final ActAddress activity;
    @Override
    public final void run() {
        ActAddress activity = this.activity;

        if (activity.waypoints.size() > 0) {
            activity.findViewById(R.id.lytWaypoints1).setVisibility(View.VISIBLE);
            activity.waypoint1Input.setText(activity.waypoints.get(0).getDisplayAddress(true));
            if (activity.waypoints.size() > 1) {
                activity.findViewById(R.id.lytWaypoints2).setVisibility(View.VISIBLE);
                activity.waypoint2Input.setText(activity.waypoints.get(1).getDisplayAddress(true));
            } else {
                activity.findViewById(R.id.lytWaypoints2).setVisibility(View.GONE);
            }
            // The add icon is hidden only when there are exactly two waypoints, so one waypoint or
            // more than two shows it. With an empty list the icon is left as it was.
            if (activity.waypoints.size() == 2) {
                activity.addWaypointsIcon.setVisibility(View.GONE);
            } else {
                activity.addWaypointsIcon.setVisibility(View.VISIBLE);
            }
        } else {
            activity.findViewById(R.id.lytWaypoints1).setVisibility(View.GONE);
            activity.findViewById(R.id.lytWaypoints2).setVisibility(View.GONE);
        }
    }

    public WaypointsVisibilityRunnable(ActAddress actAddress) {
        this.activity = actAddress;
    }
}
