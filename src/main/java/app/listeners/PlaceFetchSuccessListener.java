/*
 * Builds a Place2 from a Places fetch result for the address-place screen. It copies the
 * coordinates, then walks the address components and fills street, number, neighborhood, city,
 * state, country and zip by component type. When the components run out, it tags the search field
 * with 1, sets id 4 and the place name as the formatted address. It then stores the place on the
 * screen and finishes it.
 */
package app.listeners;

import app.model.Place2;
import br.com.telletec.taxion.ui.ActAddressPlace;

import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Iterator;

public final class PlaceFetchSuccessListener implements OnSuccessListener
{
    public final ActAddressPlace activity;

    @Override
    public void onSuccess(Object object)
    {
        // The listener is a raw OnSuccessListener, so the result is cast and must be a
        // FetchPlaceResponse.
        FetchPlaceResponse response = (FetchPlaceResponse) object;
        Place2 place = new Place2();
        place.location = response.getPlace()
                .getLatLng();
        // getAddressComponents must return non-null here, because asList is called on it directly.
        Iterator iterator = response.getPlace()
                .getAddressComponents()
                .asList()
                .iterator();
        // The loop leaves only through the hasNext check, so the screen finishes exactly once,
        // after every component has been read.
        do
        {
            if (!iterator.hasNext())
            {
                activity.searchText.setTag(Integer.valueOf(1));
                place.id = 4;
                place.formattedAddress = response.getPlace()
                        .getName();
                activity.selectedAddress = place;
                ActAddressPlace.finishWithResult(activity);
                return;
            }
            AddressComponent addressComponent = (AddressComponent) iterator.next();
            // Each component fills at most one field, the first type in this chain it matches. A
            // later component of the same type overwrites the earlier value. For example, a
            // component with both "route" and "neighborhood" sets only street.
            if (addressComponent.getTypes()
                    .contains("route"))
            {
                place.street = addressComponent.getShortName();
            }
            else if (addressComponent.getTypes()
                    .contains("street_number"))
            {
                place.number = addressComponent.getShortName();
            }
            else if (addressComponent.getTypes()
                    .contains("sublocality_level_1") || addressComponent.getTypes()
                    .contains("sublocality") || addressComponent.getTypes()
                    .contains("neighborhood"))
            {
                // Any of the three sublocality or neighborhood types fills neighborhood. Level-2
                // administrative areas map to city and level-1 areas to state.
                place.neighborhood = addressComponent.getShortName();
            }
            else if (addressComponent.getTypes()
                    .contains("administrative_area_level_2"))
            {
                place.city = addressComponent.getShortName();
            }
            else if (addressComponent.getTypes()
                    .contains("administrative_area_level_1"))
            {
                place.state = addressComponent.getShortName();
            }
            else if (addressComponent.getTypes()
                    .contains("country"))
            {
                place.country = addressComponent.getShortName();
            }
            else if (addressComponent.getTypes()
                    .contains("postal_code"))
            {
                place.zip = addressComponent.getShortName();
            }
        } while (true);
    }


    public PlaceFetchSuccessListener(ActAddressPlace activity)
    {
        this.activity = activity;
    }
}
