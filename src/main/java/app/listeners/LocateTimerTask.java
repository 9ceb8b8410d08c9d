/*
 * Timer task that shows the locating message on the main screen, called directly on the timer
 * thread, and then posts a MapFadeTask to the UI thread.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMain;

import java.util.TimerTask;

public final class LocateTimerTask extends TimerTask
{
    public final ActMain main;

    public LocateTimerTask(ActMain main)
    {
        super();
        this.main = main;
    }

    public void run()
    {
        main.showLocatingMessage(main.getString(R.string.lbl_locating));
        main.runOnUiThread(new MapFadeTask(main));
    }
}
