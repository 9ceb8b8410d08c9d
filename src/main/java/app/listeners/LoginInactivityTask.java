/*
 * Timer job that stamps the login scroll view with the current time and passes VISIBLE or GONE to
 * postUiAction depending on the scroll view's height.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActLogin;

import java.util.TimerTask;

public final class LoginInactivityTask extends TimerTask {

	public final ActLogin login;

    public LoginInactivityTask(ActLogin actLogin) {
		this.login = actLogin;
    }

	public final void run() {
        login.scrollLogin.setTimeLastModification(System.currentTimeMillis());
        // A height above 200 px gives VISIBLE and anything else gives GONE; a height of 150, for
        // example, gives GONE.
        ActLogin.postUiAction(login, login.scrollLogin.getHeight() > 200 ? View.VISIBLE : View.GONE);
	}
}
