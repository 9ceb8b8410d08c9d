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
        // The flag is stored as the strings "1" and "0", not as a boolean. The same value is then
        // saved under the given key.
        if (enabled) {
            App.appState.config.flag = "1";
        } else {
            App.appState.config.flag = "0";
        }
        this.solicitation.dataHelper.save(key, App.appState.config.flag);
    }

    @Override
    public final void onError(int code, String message) {
        this.solicitation.demoViewed = true;
    }
}
