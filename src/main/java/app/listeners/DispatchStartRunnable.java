/*
 * Wraps ActSplashNew.openDispatch in a Runnable so that a caller can post it to run later, for
 * instance on the UI thread.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActSplashNew;

/**
 * Opens the dispatch screen from the splash on the UI thread.
 */
public final class DispatchStartRunnable implements Runnable {

    public final ActSplashNew splash;

    public DispatchStartRunnable(ActSplashNew splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        splash.openDispatch();
    }
}
