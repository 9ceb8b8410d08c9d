/*
 * Sends the stored string as a location e-mail through the main activity's ride controller, after
 * closing the keyboard tied to the dialog's value field.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;
import app.login.ActionController;
import app.net.AppUtils;

/**
 * Hides the keyboard and sends the argument together with the current coordinates.
 */
public final class MainUpdateRunnable implements Runnable {

    public final ActMain main;
    public final String argument;

    public MainUpdateRunnable(ActMain main, String arg) {
        this.main = main;
        this.argument = arg;
    }

    @Override public final void run() {
        ActMain obj = this.main;
        SuspensionDialog mainDialog = obj.dialog;
        // getClass() here only forces a NullPointerException when the dialog is null, before any
        // other work is done.
        mainDialog.getClass();
        AppUtils.hideKeyboard(App.instance, mainDialog.valueText);
        ActionController dispatchCtrl = obj.rideCtr;
        // Coordinates are read from the session when the runnable runs, not when it was built, and
        // are sent as strings.
        String lat = String.valueOf(App.session.getLatitude());
        String lng = String.valueOf(App.session.getLongitude());
        dispatchCtrl.sendLocationEmail(this.argument, lat, lng);
    }
}
