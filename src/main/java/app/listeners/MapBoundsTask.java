package app.listeners;

import app.net.AppUtils;
import br.com.telletec.taxion.ui.ActMainNew;

import maps.c_2;
import e5.e_2;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.TimerTask;

/**
 * Timer task that fits the map camera to the markers on the UI thread.
 */
public final class MapBoundsTask extends TimerTask {
   public final ActMainNew mapActivity;

   public MapBoundsTask(ActMainNew activity) {
      this.mapActivity = activity;
   }

   @Override
   public final void run() {
      Runnable paddingRunnable = new Runnable() {
         @Override
         public final void run() {
            try {
               ActMainNew activity = MapBoundsTask.this.mapActivity;
               // With a second marker, the camera fits the user, all markers and the second
               // marker, with 75 dp padding.
               if (activity.userMarker != null && activity.secondaryMarker != null) {
                  activity.boundsBuilder = new LatLngBounds.Builder();
                  activity.boundsBuilder.include(activity.userMarker.a());

                  for (e_2 marker : activity.markers) {
                     activity.boundsBuilder.include(marker.a());
                  }

                  if (activity.secondaryMarker != null) {
                     activity.boundsBuilder.include(activity.secondaryMarker.a());
                  }

                  activity.map.b(c_2.c(activity.boundsBuilder.build(), AppUtils.dpToPx(75.0F)));
               } else if (activity.userMarker != null) {
                  activity.map.b(c_2.d(activity.userMarker.a(), 15.0F));
               }
            } catch (Exception e) {
            }

         }
      };
      this.mapActivity.runOnUiThread(paddingRunnable);
   }
}
