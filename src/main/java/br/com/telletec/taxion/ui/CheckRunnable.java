/*
 * Runs on the UI thread for DelayedCheck and calls startSplash only when the splash activity's
 * checkNetwork returns true.
 */
package br.com.telletec.taxion.ui;

public final class CheckRunnable implements Runnable {

    public final DelayedCheck delayed;

    public CheckRunnable(DelayedCheck delayed) {
        this.delayed = delayed;

    }

    @Override
    public void run() {
        DelayedCheck check = delayed;
        ActSplashNew activity = check.splash;

        if (activity.checkNetwork()) {
            activity.startSplash();

        }
    }
}
