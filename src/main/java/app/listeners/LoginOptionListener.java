/*
 * Receives choices from the transparent option dialog on the login screen: the checkbox state is
 * stored as a preference, and button clicks mark the demo as viewed.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActLogin;
import br.com.telletec.taxion.ui.App;
import app.model.ResultListener2;

/**
 * ResultListener2 for ActLogin's transparent option dialog.
 */
public final class LoginOptionListener implements ResultListener2 {

    public final ActLogin login;

    public LoginOptionListener(ActLogin login) {
        this.login = login;
    }

    @Override public final void onDone(String message, boolean checked) {
        // Update "don't show again" preference
        String value = checked ? "1" : "0";
        App.appState.vehicle.demoLogin = value;
        login.favCtrl.putPref(message, value);
    }

    @Override public final void onError(int button, String message) {
        ActLogin loginActivity = login;
        loginActivity.viewDemo = true;
        // TransparentOptionDialog sends 1 for its button layout; its background's -1 only sets
        // viewDemo.
        if (button == 1) {
            ActLogin.openCreateAccount(loginActivity, null);
        }
    }
}
