/*
 * Swaps which labels the main screen shows: the location label alone, or the address and city
 * labels.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public final class MainVisibilityRunnable2 implements Runnable {
    private final boolean visible;
    private final ActMain main;

    @Override
    public void run() {
        // The constructor always sets visible to true, so run takes this branch: it shows the
        // location label and hides the address and city labels.
        if (this.visible) {
            main.txtLocation.setVisibility(View.VISIBLE);
            main.txtAddress.setVisibility(View.GONE);
            main.txtCity.setVisibility(View.GONE);
        } else {
            main.txtLocation.setVisibility(View.GONE);
            main.txtAddress.setVisibility(View.VISIBLE);
            main.txtCity.setVisibility(View.VISIBLE);
        }
    }

    public MainVisibilityRunnable2(ActMain main) {
        this.main = main;
        this.visible = true;
    }
}
