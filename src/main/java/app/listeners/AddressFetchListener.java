/*
 * Turns a Places fetch result into a Place2 and stores it as the origin or the destination of the
 * address screen, depending on the screen's action. It then refreshes the screen through an
 * AddressUpdateTask. When a place id was supplied, the place is also stored as a favorite, and a
 * sync starts if the row is new. An origin pick moves the screen on to destination entry, while a
 * destination pick finishes the screen.
 */
package app.listeners;

import android.widget.EditText;

import app.login.FavoriteController;
import app.login.FavoriteSync;
import app.model.Favorite;
import app.model.Place2;
import app.storage.FavoriteRouteDao;
import adapters.DestinationAdapter;
import adapters.DestinationFilter;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.App;

import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

import com.google.android.gms.tasks.OnSuccessListener;

public final class AddressFetchListener implements OnSuccessListener {
    public final ActAddress address;
    public final String placeId;

    @Override
    public final void onSuccess(Object o) {
        FetchPlaceResponse fetchPlaceResponse = (FetchPlaceResponse) o;
        Place2 place = new Place2();
        place.location = fetchPlaceResponse.getPlace().getLatLng();
        // Each component fills one field only, because the first matching test wins. Components
        // whose types include sublocality_level_1, sublocality or neighborhood fall through to the
        // final else and become the neighborhood.
        for (AddressComponent component : fetchPlaceResponse.getPlace().getAddressComponents().asList()) {
            if (component.getTypes().contains("route")) {
                place.street = component.getShortName();
            } else if (component.getTypes().contains("street_number")) {
                place.number = component.getShortName();
            } else if (!component.getTypes().contains("sublocality_level_1") && !component.getTypes().contains("sublocality") && !component.getTypes().contains("neighborhood")) {
                if (component.getTypes().contains("administrative_area_level_2"))
                    place.city = component.getShortName();
                else
                    if (component.getTypes().contains("administrative_area_level_1"))
                        place.state = component.getShortName();
                    else
                        if (component.getTypes().contains("country"))
                            place.country = component.getShortName();
                        else
                            if (component.getTypes().contains("postal_code"))
                            {
                                place.zip = component.getShortName();
                            }
            } else
            {
                place.neighborhood = component.getShortName();
            }
        }

        place.id = 4;
        // The place's name, not a formatted address, becomes the display text.
        place.formattedAddress = fetchPlaceResponse.getPlace().getName();
        ActAddress actAddress = this.address;
        actAddress.searchEnabled = false;
        AddressUpdateTask updateTask;
        // Action 1 stores the place into origin, and any other value writes the destination. The
        // number passed to AddressUpdateTask follows the same choice.
        if (actAddress.action == 1) {
            actAddress.origin = place;
            updateTask = new AddressUpdateTask(1, place, actAddress);
        } else {
            actAddress.destiny = place;
            updateTask = new AddressUpdateTask(2, place, actAddress);
        }
        actAddress.runOnUiThread(updateTask);
        actAddress.searchEnabled = true;
        // A null place id skips favorite storage entirely. place.location is read below, so the
        // fetched place needs coordinates on this path.
        if (placeId != null) {
            FavoriteController favoriteController;
            Favorite favorite;
            FavoriteRouteDao db;
            boolean saved = false;
            favorite = new Favorite();
            favorite.placeId = placeId;
            favorite.type = 3;
            favorite.street = place.street;
            favorite.number = place.number;
            favorite.complement = "";
            favorite.neighborhood = place.neighborhood;
            favorite.city = place.city;
            favorite.state = place.state;
            favorite.latitude = String.valueOf(place.location.latitude);
            favorite.longitude = String.valueOf(place.location.longitude);
            favorite.status = 1;
            favoriteController = actAddress.favoriteController;
            String id = favorite.placeId;
            db = favoriteController.favorites;
            // A favorite with the same place id is not saved again. That case yields -1, the same
            // value as a save that returns -1, and only another row id counts as saved and
            // triggers a sync.
            long rowId = ((db.favoriteExists(id)) ? -1L : favoriteController.favorites.saveFavorite(favorite));
            if (rowId != -1L)
            {
                saved = true;
            }
            if (saved) {
                new FavoriteSync(App.instance).startSync();
            }
        }
        // After an origin pick the action becomes 2, so the next fetch fills the destination. The
        // destination input gets focus with the caret at its end, and the suggestion list is
        // refiltered with its current text.
        if (actAddress.action == 1) {
            actAddress.loadFavorites();
            actAddress.action = 2;
            actAddress.loadPlacesAdapter();
            actAddress.destinyInput.requestFocus();
            EditText destinyInput = actAddress.destinyInput;
            destinyInput.setSelection(destinyInput.getText().length());
            DestinationAdapter destinyAdapter = actAddress.placesAdapter;
            new DestinationFilter(destinyAdapter).filter(actAddress.destinyInput.getText().toString());
        } else
        {
            actAddress.finishWithResult(-1, true);
        }
    }

    public AddressFetchListener(ActAddress actAddress, String str) {
        this.address = actAddress;
        this.placeId = str;
    }
}
