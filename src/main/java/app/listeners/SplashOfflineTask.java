/*
 * Timer task that, on the UI thread, turns the splash dialog into an alert. It shows the alert
 * icon, sets the info text and offers primary and secondary actions labeled from lbl_try_again2
 * and lbl_disable, both with code 6.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSplashNew;

import java.util.TimerTask;

public final class SplashOfflineTask extends TimerTask {

    public final ActSplashNew splash;

    public SplashOfflineTask(ActSplashNew splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        splash.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                final ActSplashNew a = splash;
                a.dialog.showWithIcon(R.drawable.ic_alert, false, false);
                a.dialog.setInfoText(a.getString(R.string.lbl_dialog_modo_aviao));
                a.dialog.showPrimaryAction(6, a.getString(R.string.lbl_try_again2));
                a.dialog.showSecondaryAction(6, a.getString(R.string.lbl_disable));
            }
        });
    }
}
