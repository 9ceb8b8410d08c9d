/*
 * Timer task that, on each run, posts a new PositionUpdater to the main activity's UI thread,
 * because Timer threads must not touch views.
 */
package br.com.telletec.taxion.ui;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask
{

    public RefreshTask(ActMain activity) {
        super();
        this.mainActivity = activity;
    }

    @Override
    public final void run()
    {
        PositionUpdater updater = new PositionUpdater(RefreshTask.this);

        // Executa a leitura da posição...
        this.mainActivity.runOnUiThread((Runnable) updater);

    }

    public final ActMain mainActivity;

}
