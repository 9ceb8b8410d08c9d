/*
 * Posts the startup-parameter request with argument 1 through the splash screen's LoginManager,
 * logging any exception instead of throwing it.
 */
package app.listeners;

import android.util.Log;

import br.com.telletec.taxion.ui.ActSplashNew;
import app.login.Helper;
import app.login.LoginManager;

/**
 * Requests the startup parameters, logging any failure.
 */
public final class SplashStartupRunnable implements Runnable {

    public final ActSplashNew splash;

    public SplashStartupRunnable(ActSplashNew splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        LoginManager authCtrl = splash.userController;
        // This call is outside the try, so a null controller throws rather than being logged.
        authCtrl.getClass();
        try {
            authCtrl.postStartupParameters(1);
        } catch (Exception e) {
            // The log line starts with "getStartupParameters: " and is written at error level
            // under the controller's own tag.
            String fullMsg = Helper.appendExceptionMessage(e, new StringBuilder("getStartupParameters: "));
            Log.e(authCtrl.logTag, fullMsg);
        }
    }
}
