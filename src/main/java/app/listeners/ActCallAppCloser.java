/*
 * Closes the call screen after a short pause: the thread sleeps 600 ms, then dismisses the
 * activity's progress dialog and finishes the activity.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActCallApp;

public final class ActCallAppCloser extends Thread {
    public final ActCallApp activity;

    @Override
    public final void run() {
        try {
            // An interrupt only cuts the wait short; the dialog is still dismissed and the
            // activity still finished.
            Thread.sleep(600);
        } catch (InterruptedException unused) {
        }
        // Runs on this worker thread, not the UI thread.
        this.activity.progressDialog.dismiss();
        this.activity.finish();
    }

    public ActCallAppCloser(ActCallApp actCallApp) {
        this.activity = actCallApp;
    }
}
