/*
 * Opens the Places autocomplete overlay so the user can pick a destination. The click first saves
 * the current destination text. When the clearOnSearch setting is on, it also wipes the distance,
 * duration, price estimate and destination details so stale values do not stay on screen. The
 * search is biased toward the app's last known location.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.model.Identity;
import app.net.AppUtils;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.List;

/**
 * Abre o Google Places no destino da solicitação.
 */
public final class AddressPlacesClickListener implements View.OnClickListener {
    public final ActSolicitation solicitation;

    public AddressPlacesClickListener(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public void onClick(View v) {
        // This is saved before any reset below, so the typed destination can still be read after
        // the search opens.
        solicitation.strDestDefaultText = solicitation.txtDestination.getText().toString();
        if (App.appState.settings.clearOnSearch) {
            ((TextView) solicitation.findViewById(R.id.txtDistance)).setText(solicitation.getString(R.string.lbl_null));
            ((TextView) solicitation.findViewById(R.id.txtDuration)).setText(solicitation.getString(R.string.lbl_null));
            solicitation.txtValueEstimated.setText("R$ " + solicitation.getString(R.string.lbl_null));
            // A fresh Identity drops details of the previous destination, and tag 0 marks the
            // destination field as having no chosen place.
            solicitation.endereco.details = new Identity();
            solicitation.txtDestination.setTag(0);
            solicitation.chkClosePrice.setChecked(false);
            solicitation.setEstimateVisibility(false, false);
        }
        // Only coordinates and formatted address are requested, so the returned Place carries just
        // these two fields.
        List<Place.Field> fields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.ADDRESS);
        Autocomplete.IntentBuilder intentBuilder = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields);
        // AppUtils.boundsAround builds the rectangle around App.appState.location, which ranks
        // nearby results higher.
        intentBuilder.setLocationBias(RectangularBounds.newInstance(AppUtils.boundsAround(new LatLng(App.appState.location.latitude, App.appState.location.longitude))));
        Intent intent = intentBuilder.build(solicitation);
        // Android returns the pick to this activity's onActivityResult with request code 1000.
        solicitation.startActivityForResult(intent, 1000);
    }
}
