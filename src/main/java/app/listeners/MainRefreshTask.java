/*
 * Is a timer task that refreshes nearby vehicles: each tick posts work to the UI thread, and there
 * the perimeter fetch runs with the session's current coordinates passed as strings.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

import java.util.TimerTask;

public final class MainRefreshTask extends TimerTask
{
    public final ActMainNew activity;

    public MainRefreshTask(ActMainNew activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        Runnable r = new Runnable()
        {
            @Override
            public final void run()
            {
                // Session and latitude are read when the posted work runs, not when the timer
                // fired. A missing session or a latitude of exactly 0.0 skips the fetch for that
                // tick.
                if (App.session != null)
                {
                    if ((App.session.getLatitude() != 0.0))
                    {
                        ActMainNew act = activity;

                        act.dispatchController.fetchVtrsPerimeter(0, String.valueOf(App.session.getLatitude()), String.valueOf(App.session.getLongitude()));
                    }
                }
            }
        };

        activity.runOnUiThread(r);
    }
}
