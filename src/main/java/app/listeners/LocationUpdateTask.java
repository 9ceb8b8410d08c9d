/*
 * Runnable that applies the result of a location lookup to the main screen. With no result, it
 * shows a status text, clears the session address, and refreshes only the marker and fare. With a
 * result, it turns a JSON string or Address2 into the session address and may request taxi rides
 * on a large move. It then shows the address and, when a map exists, recenters the camera, unless
 * the street is unchanged and the move was small.
 */
package app.listeners;

import android.location.Location;
import android.widget.TextView;

import app.geo.GeoUtils;
import app.model.Address2;
import app.net.AppUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.FareQuoteRequest;

import maps.CameraUpdateFactory;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationUpdateTask implements Runnable {
   public final ActMain main;
   public final LatLng location;
   public final Object data;

   public LocationUpdateTask(ActMain activity, LatLng position, Object payload) {
      this.main = activity;
      this.location = position;
      this.data = payload;
   }

   @Override
   public final void run() {
      // With a null payload, the label shows the no-internet text when no network is available,
      // and msg_main_6 otherwise.
      if (this.data == null) {
         TextView view;
         String text;
         if (!AppUtils.isNetworkAvailable()) {
            view = this.main.txtLocation;
            text = this.main.getString(R.string.lbl_no_internet_connection);
         } else {
            view = this.main.txtLocation;
            text = this.main.getString(R.string.msg_main_6);
         }
         view.setText(text);
         this.main.runOnUiThread(new MainVisibilityRunnable(this.main, true));
         // Clearing the session means a later result starts without a previous complement to carry
         // over.
         App.session = null;

         // without an address result only the marker and the fare are refreshed
         LatLng position = this.location;
         if (position != null) {
            this.main.runOnUiThread(new MainMarkerRunnable(this.main, position));
         }

         // A fare quote is requested only while tracking is enabled and a position was supplied.
         if (App.appState.settings.trackingEnabled && position != null) {
            this.main.runOnUiThread(new FareQuoteRequest(this.main, position));
         }
         return;
      }

      Object result = null;
      try {
         JSONObject json = null;
         // The payload is either a JSON string or an Address2. For any other type json stays null
         // and is handed to the Address2 constructor as null.
         if (this.data instanceof String) {
            json = new JSONObject((String)this.data);
            result = json;
         }

         Address2 address;
         if (this.data instanceof Address2) {
            address = (Address2)this.data;
            result = address;
         } else {
            address = new Address2(json);
         }

         // The previous session's complement, trimmed, is copied onto the new address, and null
         // becomes "".
         if (App.session != null) {
            // keep the complement of the previous address
            String complement = App.session.complement;
            address.complement = complement == null ? "" : complement.trim();
         }

         App.session = address;
         // Starting from a known last position, a new address that parses more than 1000 m away
         // re-requests taxi rides, for example 1200 m. A move of 400 m does not. In every case the
         // last position then moves to the new address.
         if (this.main.lastPositionDate != null && App.session.parsed != 0) {
            if (App.appState.settings.trackingEnabled) {
               Location from = new Location("");
               from.setLatitude(this.main.lastPositionDate.latitude);
               from.setLongitude(this.main.lastPositionDate.longitude);
               Location to = new Location("");
               to.setLatitude(App.session.toLatLng().latitude);
               to.setLongitude(App.session.toLatLng().longitude);
               if (from.distanceTo(to) > 1000.0F) {
                  this.main.requestTaxiRides(-1, false, false);
               }
            }

            this.main.lastPositionDate = App.session.toLatLng();
         } else {
            // With no last position, or an address whose parsed value is 0, rides are requested
            // whenever tracking is on. The last position is stored only when parsed is above 0.
            if (App.appState.settings.trackingEnabled) {
               this.main.requestTaxiRides(-1, false, false);
            }

            if (App.session.parsed > 0) {
               this.main.lastPositionDate = App.session.toLatLng();
            }
         }
      } catch (JSONException e) {
         // A malformed JSON string ends the task before anything is shown.
         return;
      }

      try {
         this.main.showAddress();
      } catch (Exception e) {
      }

      // Without either map, only the address text is updated.
      if (this.main.mapa == null && this.main.mMap == null) {
         return;
      }

      // With the HERE map or the timer option enabled, coordinates and street are taken from the
      // session address, not the raw JSON.
      if (App.appState.settings.canUseHereMap() || App.appState.settings.canUseTimer()) {
         result = App.session;
      }

      try {
         String street;
         double latitude;
         double longitude;
         if (result instanceof Address2) {
            street = ((Address2)result).getStreet();
            latitude = ((Address2)result).getLatitude();
            longitude = ((Address2)result).getLongitude();
         } else if (((JSONObject)result).has("results")) {
            JSONObject first = ((JSONObject)result).getJSONArray("results").getJSONObject(0);
            JSONObject point = first.getJSONObject("geometry").getJSONObject("location");
            JSONObject route = GeoUtils.indexAddressComponents(first.getJSONArray("address_components")).optJSONObject("route");
            latitude = point.getDouble("lat");
            longitude = point.getDouble("lng");
            street = route != null ? route.getString("short") : "";
         } else {
            JSONObject addressJson = ((JSONObject)result).getJSONObject("address");
            JSONObject point = ((JSONObject)result).getJSONObject("point");
            latitude = Double.parseDouble(point.getString("x"));
            longitude = Double.parseDouble(point.getString("y"));
            street = addressJson.getString("street") != null ? addressJson.getString("street") : "";
         }

         LatLng position = new LatLng(latitude, longitude);
         LatLng previous = this.main.positionRef;
         // Despite its name, currentZoom holds the haversine distance from positionRef to the new
         // position, and 0 when there is no previous reference.
         float currentZoom;
         if (previous != null) {
            currentZoom = AppUtils.haversineDistance((float)previous.latitude, (float)previous.longitude, (float)position.latitude, (float)position.longitude);
         } else {
            currentZoom = 0.0F;
         }

         this.main.positionRef = position;
         String lastStreet = this.main.source;
         // Same street and a distance of at most 100: the camera is not moved. If the distance is
         // above 0 and a map exists, the session's coordinates go back to the previous reference.
         // For example, same street at 40 snaps back, while same street at 150 recenters the
         // camera.
         if (lastStreet != null && lastStreet.equals(street) && !(currentZoom > 100.0F)) {
            if (currentZoom > 0.0F && (this.main.mapa != null || this.main.mMap != null)) {
               App.session.setLatitude(previous.latitude);
               App.session.setLongitude(previous.longitude);
            }
         } else if (this.main.zoom == 0.0F) {
            if (App.appState.settings.canUseHere()) {
               this.main.mMap.setCenter(new GeoCoordinate(latitude, longitude), Map.Animation.BOW);
            } else {
               this.main.mapa.setCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            }
         } else {
            if (!App.appState.settings.canUseHere()) {
               this.main.mapa.setCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), this.main.zoom));
            } else {
               this.main.mMap.setCenter(new GeoCoordinate(latitude, longitude), Map.Animation.BOW);
               this.main.mMap.setZoomLevel((double)this.main.zoom + 1.5D);
            }

            this.main.zoom = 0.0F;
         }

         // The session's street is remembered for the same-street comparison on the next update.
         this.main.source = App.session.getStreet();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
