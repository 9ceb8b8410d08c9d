/*
 * Success callback for a Places fetch. It copies the place's coordinates and address components
 * into a new Place2, marks the popup's address field, stores the result as the popup's selected
 * address, and closes the popup with a positive result.
 */
package app.listeners;

import app.model.Place2;
import br.com.telletec.taxion.ui.ActAddressPopup;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

import java.util.Iterator;

public final class PlaceFetchCallback implements OnSuccessListener {
   public final ActAddressPopup popup;

   public PlaceFetchCallback(ActAddressPopup dialog) {
      this.popup = dialog;
   }

   @Override
   public final void onSuccess(Object result) {
      FetchPlaceResponse response = (FetchPlaceResponse)result;
      Place2 autocomplete = new Place2();
      autocomplete.location = response.getPlace().getLatLng();
      // Each address component fills at most one Place2 field, in the order of the else-if chain.
      // When a component carries several types, the first matching branch wins. A later component
      // of the same type overwrites an earlier one.
      Iterator iterator = response.getPlace().getAddressComponents().asList().iterator();

      while (iterator.hasNext()) {
         AddressComponent component = (AddressComponent)iterator.next();
         if (component.getTypes().contains("route")) {
            autocomplete.street = component.getShortName();
         } else if (component.getTypes().contains("street_number")) {
            autocomplete.number = component.getShortName();
         } else if (component.getTypes().contains("sublocality_level_1") || component.getTypes().contains("sublocality") || component.getTypes().contains("neighborhood")) {
            autocomplete.neighborhood = component.getShortName();
         } else if (component.getTypes().contains("administrative_area_level_2")) {
            autocomplete.city = component.getShortName();
         } else if (component.getTypes().contains("administrative_area_level_1")) {
            autocomplete.state = component.getShortName();
         } else if (component.getTypes().contains("country")) {
            autocomplete.country = component.getShortName();
         } else if (component.getTypes().contains("postal_code")) {
            autocomplete.zip = component.getShortName();
         }
      }

      // The address text view is tagged 1, and the address is given id 4.
      this.popup.addressText.setTag(1);
      autocomplete.id = 4;
      // The display text is the place's name, not a formatted address string. selectedAddress is
      // assigned before finishWithResult(true) is called.
      autocomplete.formattedAddress = ((FetchPlaceResponse)result).getPlace().getName();
      this.popup.selectedAddress = autocomplete;
      this.popup.finishWithResult(true);
   }
}
