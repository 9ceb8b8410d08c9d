/*
 * Handles a tap on a favorite in the list. It copies that favorite's address fields into a new
 * Place2 tagged with id 3, stores it as the screen's selected address and closes the screen
 * through finishWithResult.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActAddressPlace;
import app.model.Favorite;
import app.model.Place2;

import com.google.android.gms.maps.model.LatLng;

public final class AddressPlaceItemClickListener implements AdapterView.OnItemClickListener {
    private final ActAddressPlace place;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Favorite favorite = (Favorite) place.favoriteAdapter.getItem(position);

        final Place2 selected = new Place2();
        selected.id = 3;
        selected.formattedAddress = favorite.formattedAddress;
        selected.street = favorite.street;
        selected.number = favorite.number;
        selected.neighborhood = favorite.neighborhood;
        selected.city = favorite.city;
        selected.state = favorite.state;
        // Latitude and longitude are stored as strings on Favorite. A null or non-numeric value
        // throws here, and this method does not catch it.
        selected.location = new LatLng(Double.parseDouble(favorite.latitude), Double.parseDouble(favorite.longitude));

        // The search field tag and the selected address are both set before the screen is
        // finished.
        place.searchText.setTag(1);
        place.selectedAddress = selected;
        ActAddressPlace.finishWithResult(place);
    }

    public AddressPlaceItemClickListener(ActAddressPlace place) {
        this.place = place;
    }
}
