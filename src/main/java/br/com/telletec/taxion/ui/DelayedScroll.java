/*
 * Timer task that holds a solicitation screen and a view id, and passes both to a ScrollRunnable
 * posted on that screen's UI thread.
 */
package br.com.telletec.taxion.ui;

import java.util.TimerTask;

public final class DelayedScroll  extends TimerTask {

    public final ActSolicitation solicitation;
    public final int viewId;

    public DelayedScroll(ActSolicitation solicitation, int viewId) {
        this.solicitation = solicitation;
        this.viewId = viewId;

    }

    @Override
    public void run() {
        ScrollRunnable run = new ScrollRunnable(this);

        solicitation.runOnUiThread(run);

    }
}
