// Stand-in for com.google.android.libraries.places.api.model.Place (Places SDK): a place of stubs/standin/PlaceData,
// holding only the fields asked for (the others are null, as with the real SDK).
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PlaceData;

public final class Place {
    /**
     * The real Place.Field has many more values, such as TYPES, RATING and PHONE_NUMBER, but only
     * these five exist here.
     */
    public enum Field { ID, NAME, ADDRESS, ADDRESS_COMPONENTS, LAT_LNG }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    public Place(PlaceData.Entry entry, List<Field> fields) {
        id = fields.contains(Field.ID) ? entry.id : null;
        name = fields.contains(Field.NAME) ? entry.name : null;
        address = fields.contains(Field.ADDRESS) ? entry.address() : null;
        latLng = fields.contains(Field.LAT_LNG) ? new LatLng(entry.lat, entry.lng) : null;
        if (fields.contains(Field.ADDRESS_COMPONENTS)) {
            List<AddressComponent> components = new ArrayList<>();
            if (!entry.number.isEmpty()) {
                components.add(new AddressComponent(entry.number, entry.number, Arrays.asList("street_number")));
            }
            components.add(new AddressComponent(entry.street, entry.street, Arrays.asList("route")));
            components.add(new AddressComponent(entry.neighborhood, entry.neighborhood, Arrays.asList("sublocality_level_1", "sublocality", "political")));
            components.add(new AddressComponent(entry.city, entry.city, Arrays.asList("administrative_area_level_2", "political")));
            components.add(new AddressComponent(entry.state, entry.stateCode, Arrays.asList("administrative_area_level_1", "political")));
            components.add(new AddressComponent(entry.country, entry.countryCode, Arrays.asList("country", "political")));
            components.add(new AddressComponent(entry.zip, entry.zip, Arrays.asList("postal_code")));
            addressComponents = AddressComponents.newInstance(components);
        } else {
            addressComponents = null;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
