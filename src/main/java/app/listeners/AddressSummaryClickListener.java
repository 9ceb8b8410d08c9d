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
		instance.setEditMode(true);
        // Joins street, then number and neighborhood only when non-empty, then " - city". Example:
        // "Main St, 10 - Town". Demo profiles read the street from the autocomplete field.
        String address = "";

        if (App.appState.profile.isDemo()) {
			address = instance.addressAutoComplete.getText().toString() + (Helper.textEquals(instance.numberEdit, "") ? "" : ", " + instance.numberEdit.getText().toString()) + (Helper.textEquals(instance.neighborhoodEdit, "") ? "" : ", " + instance.neighborhoodEdit.getText().toString());
		} else {
			address = instance.addressEdit.getText().toString() + (Helper.textEquals(instance.numberEdit, "") ? "" : ", " + instance.numberEdit.getText().toString()) + (Helper.textEquals(instance.neighborhoodEdit, "") ? "" : ", " + instance.neighborhoodEdit.getText().toString());
		}
        address = address + " - " + instance.cityEdit.getText().toString();
        instance.geocodeAddress(address);
	}
}
