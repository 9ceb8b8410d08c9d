/*
 * Converts the tapped Favorite into a Place2 by copying its address fields and parsing its
 * coordinates. It then stores the place on the ActAddress as origin or destination and queues an
 * AddressUpdateTask on the UI thread to show it.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.LatLng;

import app.model.Favorite;
import app.model.Place2;
import br.com.telletec.taxion.ui.ActAddress;

/**
 * Tap on a favorite list item: takes the saved address as origin or destination, like a picked
 * place.
 */
public final class AddressItemClickListener implements AdapterView.OnItemClickListener {

    public final ActAddress address;

    public AddressItemClickListener(ActAddress address) {
        this.address = address;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActAddress activity = address;
        Favorite favorite = (Favorite) activity.favoritesAdapter.getItem(position);
        Place2 place = new Place2();
        place.id = favorite.id;
        place.formattedAddress = favorite.formattedAddress;
        place.street = favorite.street;
        place.number = favorite.number;
        place.neighborhood = favorite.neighborhood;
        place.city = favorite.city;
        place.state = favorite.state;
        // Stored coordinates may use a decimal comma, so commas become dots before parsing; for
        // example "-23,5" parses as -23.5. A non-numeric value throws NumberFormatException, and a
        // null one throws NullPointerException.
        place.location = new LatLng(Double.parseDouble(favorite.latitude.replace(",", ".")),
                                    Double.parseDouble(favorite.longitude.replace(",", ".")));
        // An action of 1 fills origin and passes slot 1 to the task; every other action value
        // fills destiny and passes slot 2.
        if (activity.action == 1) {
            activity.origin = place;
            activity.runOnUiThread(new AddressUpdateTask(1, place, activity));
        } else {
            activity.destiny = place;
            activity.runOnUiThread(new AddressUpdateTask(2, place, activity));
        }
    }
}
