/*
 * TimerTask that, once the splash timer fires, shows the splash screen's dialog with an alert
 * icon, the no-internet text and two actions, try again and exit, both tagged 5.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActSplashNew;

import java.util.TimerTask;

/**
 * Exibe um dialogo informando ausencia de conectividade com opcoes de repetir
 * ou encerrar o app.
 */
public final class SplashTimeoutTask extends TimerTask {
    private final ActSplashNew splash;

    @Override
    public void run() {
        // A TimerTask runs on the Timer's own thread, and views may only be touched on the UI
        // thread, so all of the dialog work is posted there.
        splash.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is shown first, and its text and both actions are filled in
                // afterward, all within the same UI-thread run.
                splash.dialog.showTimed(R.drawable.ic_alert, 15000L, 5, 0L);
                splash.dialog.setInfoText(splash.getString(R.string.lbl_dialog_without_internet));
                splash.dialog.showPrimaryAction(5, splash.getString(R.string.lbl_try_again2));
                splash.dialog.showSecondaryAction(5, splash.getString(R.string.lbl_exit));
            }
        });
    }

    public SplashTimeoutTask(ActSplashNew splash) {
        this.splash = splash;
    }
}
