/*
 * Timer task that moves the splash network check back to the UI thread by posting a CheckRunnable
 * to the activity.
 */
package br.com.telletec.taxion.ui;

import java.util.TimerTask;

public final class DelayedCheck  extends TimerTask {

    public final ActSplashNew splash;

    public DelayedCheck(ActSplashNew splash) {
        this.splash = splash;

    }

    @Override
    public void run() {
        CheckRunnable run = new CheckRunnable(this);

        splash.runOnUiThread(run);

    }
}
