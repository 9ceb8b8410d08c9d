/*
 * Handles the outcome of the address screen's dialog: each result and update first dismisses the
 * activity's shared dialog, then acts on a numeric code. Result 2 recentres the map on the base
 * address and geocodes it again. Update 2 finishes the screen, update 3 saves a place prediction
 * as a named favorite unless the name is reserved, and update 4 deletes a favorite and reloads the
 * list. Any other code only dismisses.
 */
package app.listeners;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.App;
import app.login.FavoriteController;
import maps.CameraUpdateFactory;
import app.model.Favorite;
import app.model.ResultCallback;

/**
 * Dialog result listener for ActAddress.
 */
public final class AddressDialogListener implements ResultCallback {

    public final ActAddress address;

    public AddressDialogListener(ActAddress address) {
        this.address = address;
    }

    /**
     * Only type 2 does more than dismiss, and data is never read.
     */
    @Override public final void onResult(int resultType, Object data) {
        ActAddress a = address;
        a.dialog.dismiss();

        if (resultType == 2) {
            // Move the camera to the base address location
            a.map.moveCamera(CameraUpdateFactory.newLatLngZoom(a.baseAddress.location, 19f));

            // The label and the geocode request are posted to the UI thread after the camera jump,
            // so the input shows the locating text while geocodeRetry works on the same base
            // location for the current screenType.
            a.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ActAddress activity = AddressDialogListener.this.address;
                    String locating = activity.getString(R.string.lbl_locating);
                    activity.setLocatingText(activity.addressInput, locating);
                    activity.locationController
                            .geocodeRetry(activity.screenType, activity.baseAddress.location);
                }
            });
        }
    }

    @Override public final void onUpdate(int requestId, Object dataObject) {
        ActAddress a = address;
        a.dialog.dismiss();

        // Update 2 ends the activity through finishWithResult with 1 and true.
        if (requestId == 2) {
            a.finishWithResult(1, true);
            return;
        }
        if (requestId == 3) {
            // dataObject = AutocompletePrediction
            String favoriteName1 = a.dialog.valueText.getText().toString();
            String id1 = favoriteName1;
            a.favoriteController.recents.getClass();
            // The name is upper-cased before each comparison, so any casing of the six reserved
            // names is refused; for example "home" becomes "HOME" and matches.
            boolean reserved = id1.toUpperCase().equals("CASA")
                    || id1.toUpperCase().equals("HOME")
                    || id1.toUpperCase().equals("INICIO")
                    || id1.toUpperCase().equals("TRABALHO")
                    || id1.toUpperCase().equals("WORK")
                    || id1.toUpperCase().equals("TRABAJO");
            if (!reserved) {
                // Only a name that is not reserved reaches fetchPlaceDetails, which gets the
                // prediction and the typed name.
                ActAddress.fetchPlaceDetails(a, (AutocompletePrediction) dataObject, favoriteName1);
            } else {
                a.showDialog("Desculpe, esse nome não é permitido!", -1, null, a.getString(R.string.lbl_ok));
            }
            return;
        }
        // Codes other than 2, 3 and 4 stop here, with only the dismiss done.
        if (requestId != 4) return;
        // dataObject = Favorite to delete
        Favorite favDelete = (Favorite) dataObject;
        // A new controller is built on the application context for the delete, then loadFavorites
        // redraws the list so the removed entry disappears.
        FavoriteController favCtrl = new FavoriteController(App.instance);
        favCtrl.deleteFavorite(favDelete.id);
        a.loadFavorites();
    }

    @Override public void onChange(int type, Object data) {}

    @Override public void onDetails(Object first, Object second, Object third, String text) {}

    @Override public void onError(int type) {}

    @Override public void onStatus(int type) {}
}
