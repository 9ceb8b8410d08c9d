/*
 * Handles the outcome of the main-screen demo tutorials, keyed "demoMain" or "demoEdit". onDone
 * records whether the tutorial was shown as "1" or "0", both in App.appState.vehicle and in
 * preferences through main.weakRef. onError switches the matching demo mode on and, for the main
 * tutorial, goes on to the network and location checks.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import app.model.ResultListener2;
import app.net.AppUtils;

final public class MainCallback implements ResultListener2 {
    final ActMain main;

    public MainCallback(ActMain main) {
        this.main = main;
    }

    @Override
    public final void onDone(String key, boolean shown) {
        // Keys other than these two leave all state unchanged; key must be non-null, since equals
        // is called on it.
        if (key.equals("demoMain")) {
            if (shown) {
                App.appState.vehicle.demoMain = "1";
                main.weakRef.putPref(key, "1");
            } else {
                App.appState.vehicle.demoMain = "0";
                main.weakRef.putPref(key, "0");
            }
        } else if (key.equals("demoEdit")) {
            if (shown) {
                App.appState.vehicle.demoEdit = "1";
                main.weakRef.putPref(key, "1");
            } else {
                App.appState.vehicle.demoEdit = "0";
                main.weakRef.putPref(key, "0");
            }
        }
    }

    @Override
    public final void onError(int code, String key) {
        if (key.equals("demoMain")) {
            main.demoMode = true;
            // Without a network the dialog offers ignore and settings, both on action 3; location
            // services are checked whether or not it is shown.
            if (!AppUtils.isNetworkAvailable()) {
                main.dialog.showWithIcon(R.drawable.ic_alert, false, true);
                main.dialog.setInfoText(main.getString(R.string.lbl_no_internet_connection));
                main.dialog.showPrimaryAction(3, main.getString(R.string.lbl_ignore));
                main.dialog.showSecondaryAction(3, main.getString(R.string.lbl_setting));
            }
            ActMain.checkLocationServices(main);
        } else {
            // Every key other than "demoMain" lands here, not only "demoEdit".
            main.demoEditMode = true;
        }
    }
}
