/*
 * Hides the keyboard for the value field of the activity's SuspensionDialog, then sends the stored
 * address text with the session's current latitude and longitude through the activity's
 * ActionController.
 */
package app.listeners;

import app.login.ActionController;
import app.net.AppUtils;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

public final class MainPositionRunnable implements Runnable {
    public final String address;
    public final ActMainNew main;

    public MainPositionRunnable(ActMainNew activity, String str) {
        this.main = activity;
        this.address = str;
    }

    @Override
    public final void run() {
        SuspensionDialog dialog = this.main.dialog;

        AppUtils.hideKeyboard(App.instance, dialog.valueText);

        ActionController dispatch = this.main.dispatchController;
        // The coordinates are read from the session when the runnable runs, not when it is built.
        String latitude = String.valueOf(App.session.getLatitude());
        String longitude = String.valueOf(App.session.getLongitude());
        String place = this.address;

        dispatch.sendLocationEmail(place, latitude, longitude);
    }
}
