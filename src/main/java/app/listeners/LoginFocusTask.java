/*
 * Timer task that, on the UI thread, moves focus to the login number field and shows the soft
 * keyboard for it. Focus is requested first so the keyboard opens on that field.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.App;

import app.net.AppUtils;

import java.util.TimerTask;

public final class LoginFocusTask extends TimerTask {

    public final ActLoginNew login;

    public LoginFocusTask(ActLoginNew login) {
        this.login = login;
    }

    @Override
    public final void run() {
        login.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                login.numberField.requestFocus();
                AppUtils.showKeyboard(App.instance, login.numberField);
            }
        });
    }
}
