/*
 * Timer task that opens the soft keyboard for the value field of the main screen's dialog.
 */
package app.listeners;

import app.net.AppUtils;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import java.util.TimerTask;

public final class RefreshTimerTask extends TimerTask {
    public final ActMain main;

    public RefreshTimerTask(ActMain main) {
        this.main = main;
    }

    @Override
    public final void run() {
        // A TimerTask runs on the timer's own thread, not on the UI thread.
        AppUtils.showKeyboard(App.instance, this.main.dialog.valueText);
    }
}
