/*
 * On click, offers a location prompt for the current ride's position, but only when driver
 * tracking is enabled and the status label shows the lbl_tripulado text.
 */
package app.listeners;

import android.view.View;

import app.model.Ride;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;

public final class DispatchClickListener3 implements View.OnClickListener {
    public final ActDispatch dispatch;

    public DispatchClickListener3(ActDispatch activity) {
        this.dispatch = activity;
    }

    @Override
    public final void onClick(View view) {
        if (App.appState.settings.trackDriverEnabled && this.dispatch.statusText.getText().toString().equals(
                this.dispatch.getString(R.string.lbl_tripulado))) {
            Ride ride = this.dispatch.ride;
            // A latitude of exactly "0" counts as no position. Commas become dots before parsing,
            // so "-23,5" parses as -23.5.
            if (ride != null && !ride.latitude.equals("0")) {
                ActDispatch.showLocationPrompt(this.dispatch,
                        new LatLng(Double.parseDouble(this.dispatch.ride.latitude.replace(",", ".")),
                                Double.parseDouble(this.dispatch.ride.longitude.replace(",", "."))));
            }
        }
    }
}
