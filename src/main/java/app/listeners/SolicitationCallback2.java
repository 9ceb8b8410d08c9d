/*
 * Stores the result of a preference query for the solicitation screen. On success, the enabled
 * flag becomes "1" or "0" on the shared vehicle state and is saved under the given key. On error,
 * the screen's tutorial is marked as viewed.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import app.model.ResultListener2;

public final class SolicitationCallback2 implements ResultListener2 {
    public final ActSolicitation solicitation;

    public SolicitationCallback2(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final void onDone(String key, boolean enabled) {
        if (enabled) {
            App.appState.vehicle.demoSolicitation = "1";
        } else {
            App.appState.vehicle.demoSolicitation = "0";
        }
        this.solicitation.ctrParameter.putPref(key, App.appState.vehicle.demoSolicitation);
    }

    @Override
    public final void onError(int code, String message) {
        this.solicitation.tutorialVisualizado = true;
    }
}
