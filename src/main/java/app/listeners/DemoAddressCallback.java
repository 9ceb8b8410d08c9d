/*
 * Tap-target tutorial listener for the demo address step: tapping the target marks that step as
 * done, in memory and in preferences, then dismisses the overlay.
 */
package app.listeners;

import br.com.telletec.taxion.ui.App;

import app.login.ConfigController;

import com.getkeepsafe.taptargetview.TapTargetView;

final public class DemoAddressCallback extends TapTargetView.Listener {

    public final void onStarted() {
    }

    @Override
    public final void onTargetClick(TapTargetView view) {
        ConfigController config = new ConfigController(App.instance);
        // Both the running state and the stored preference get "1", so the two stay in step.
        App.appState.vehicle.demoAddress = "1";
        config.putPref("demoAddress", "1");
        view.dismiss(true);
    }

    public final void onFinished() {
    }

}
