/*
 * Timer task that frames the map on the new main screen. Because it runs on a timer thread, the
 * camera work is posted to the UI thread.
 */
package app.listeners;

import app.net.AppUtils;
import br.com.telletec.taxion.ui.ActMainNew;

import maps.CameraUpdateFactory;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.TimerTask;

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
               // When both the user and secondary markers exist, the bounds cover the user marker,
               // every marker in the list and the secondary marker. The camera animates to those
               // bounds with 75 dp of padding converted to pixels.
               if (activity.userMarker != null && activity.secondaryMarker != null) {
                  activity.boundsBuilder = new LatLngBounds.Builder();
                  activity.boundsBuilder.include(activity.userMarker.getPosition());

                  for (Marker marker : activity.markers) {
                     activity.boundsBuilder.include(marker.getPosition());
                  }

                  if (activity.secondaryMarker != null) {
                     activity.boundsBuilder.include(activity.secondaryMarker.getPosition());
                  }

                  activity.map.animateCamera(CameraUpdateFactory.newLatLngBounds(activity.boundsBuilder.build(), AppUtils.dpToPx(75.0F)));
               } else if (activity.userMarker != null) {
                  // With only the user marker, the camera zooms to it at level 15. With no user
                  // marker, nothing moves. Any exception in this block is dropped.
                  activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(activity.userMarker.getPosition(), 15.0F));
               }
            } catch (Exception e) {
            }

         }
      };
      this.mapActivity.runOnUiThread(paddingRunnable);
   }
}
