/*
 * Runs when a place is picked from the list. It fills the destination field with the place's name
 * and address and stores that text and its coordinates as the address details. If estimates are
 * enabled, it also hides the estimate, focuses the promotional code field with no delay, and
 * requests directions from the origin to the place.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import app.model.Identity;
import app.model.PlaceMarker;

import app.net.AppUtils;

public final class SolicitationItemClickListener implements AdapterView.OnItemClickListener {
    public final ActSolicitation solicitation;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.solicitation.txtDestination.setTag(Integer.valueOf(1));
        PlaceMarker item = this.solicitation.placeAdapter.getItem(i);
        this.solicitation.txtDestinationHere.setText(item.name + " - " + item.address);
        // The coordinates are stored as strings built from the place's raw latitude and longitude.
        this.solicitation.endereco.details = new Identity(this.solicitation.txtDestinationHere.getText().toString(), String.valueOf(item.coordinate.getLatitude()), String.valueOf(item.coordinate.getLongitude()));
        if (App.appState.settings.estimateEnabled) {
            this.solicitation.setEstimateVisibility(false, true);
            this.solicitation.scheduleFocus(R.id.txtPromotionalCode, 0);
            // The origin is the address's latitude and longitude, each passed through
            // AppUtils.truncateDecimals and joined by a comma. The destination uses the place's
            // untruncated values in the same "lat,lng" form.
            this.solicitation.ctrRoute.requestDirections(this.solicitation.typeCar, String.valueOf(AppUtils.truncateDecimals(this.solicitation.endereco.getLatitude().doubleValue())) + "," + String.valueOf(AppUtils.truncateDecimals(this.solicitation.endereco.getLongitude().doubleValue())), item.coordinate.getLatitude() + "," + item.coordinate.getLongitude());
        }
    }

    public SolicitationItemClickListener(ActSolicitation actSolicitation) {
        this.solicitation = actSolicitation;
    }
}
