/*
 * Turns the address fields on the main screen into one search string and geocodes it when the
 * summary is clicked.
 */
package app.listeners;

import android.view.View;

import app.login.Helper;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

public final class AddressSummaryClickListener implements View.OnClickListener {
	public final ActMain main;

	public AddressSummaryClickListener(ActMain main) {
		this.main = main;
	}

	@Override
    public void onClick(View view) {
		final ActMain instance = main;
		// Edit mode is switched on before the lookup starts.
		instance.setEditMode(true);
        String address = "";

        // The street comes from txtBoxAddressHere when canUseTimer() is true, and from
        // txtBoxAddress otherwise. Number and neighborhood are each added after ", " only when not
        // empty, so "Rua A", "" and "Centro" give "Rua A, Centro".
        if (App.appState.settings.canUseTimer()) {
			address = instance.txtBoxAddressHere.getText().toString() + (Helper.textEquals(instance.txtBoxNumero, "") ? "" : ", " + instance.txtBoxNumero.getText().toString()) + (Helper.textEquals(instance.txtBoxNeighborhood, "") ? "" : ", " + instance.txtBoxNeighborhood.getText().toString());
		} else {
			address = instance.txtBoxAddress.getText().toString() + (Helper.textEquals(instance.txtBoxNumero, "") ? "" : ", " + instance.txtBoxNumero.getText().toString()) + (Helper.textEquals(instance.txtBoxNeighborhood, "") ? "" : ", " + instance.txtBoxNeighborhood.getText().toString());
		}
        // The city is always added after " - ", for example "Rua A, Centro - X".
        address = address + " - " + instance.txtBoxCidade.getText().toString();
        instance.geocodeAddress(address);
	}
}
