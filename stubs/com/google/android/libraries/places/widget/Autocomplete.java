// Stand-in for com.google.android.libraries.places.widget.Autocomplete (Places SDK): starts the plain
// AutocompleteActivity and reads the place or status it returns.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.LocationBias;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

import standin.PlaceData;

public final class Autocomplete {
    static final String EXTRA_FIELDS = "places/fields";
    static final String EXTRA_BIAS = "places/bias";
    static final String EXTRA_PLACE_ID = "places/place_id";
    static final String EXTRA_STATUS = "places/status";

    /**
     * The place is rebuilt from the id in the intent by a lookup in PlaceData, with the field
     * names passed back alongside, whereas the real method reads the Place the widget put into the
     * result.
     */
    public static Place getPlaceFromIntent(Intent intent) {
        ArrayList<Place.Field> fields = new ArrayList<>();
        for (String name : intent.getStringArrayListExtra(EXTRA_FIELDS)) {
            fields.add(Place.Field.valueOf(name));
        }
        return new Place(PlaceData.byId(intent.getStringExtra(EXTRA_PLACE_ID)), fields);
    }

    public static Status getStatusFromIntent(Intent intent) {
        Status status = intent.getParcelableExtra(EXTRA_STATUS);
        return status != null ? status : Status.RESULT_SUCCESS;
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private LocationBias locationBias;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public IntentBuilder setLocationBias(LocationBias locationBias) {
            this.locationBias = locationBias;
            return this;
        }

        /**
         * The mode given to the constructor is never read here, so FULLSCREEN and OVERLAY open the
         * same plain screen; the real widget shows a different look for each.
         */
        public Intent build(Context context) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            Intent intent = new Intent(context, AutocompleteActivity.class).putStringArrayListExtra(EXTRA_FIELDS, names);
            if (locationBias instanceof RectangularBounds) {
                RectangularBounds bounds = (RectangularBounds) locationBias;
                intent.putExtra(EXTRA_BIAS, new double[]{bounds.getSouthwest().latitude, bounds.getSouthwest().longitude, bounds.getNortheast().latitude, bounds.getNortheast().longitude});
            }
            return intent;
        }
    }
}
