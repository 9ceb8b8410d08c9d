/*
 * Runnable that toggles the main screen's location header. When visible is true it shows the
 * location text and hides the address and city lines; when false it does the reverse, so only one
 * of the two states shows at a time.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public final class MainVisibilityRunnable implements Runnable {

    public final ActMain main;
    public final boolean visible;

    public MainVisibilityRunnable(ActMain main, boolean visible) {
        this.main = main;
        this.visible = visible;
    }

    @Override
    public final void run() {
        final ActMain m = main;

        if (visible) {
            m.txtLocation.setVisibility(View.VISIBLE);
            m.txtAddress.setVisibility(View.GONE);
            m.txtCity.setVisibility(View.GONE);

        } else {
            m.txtLocation.setVisibility(View.GONE);
            m.txtAddress.setVisibility(View.VISIBLE);
            m.txtCity.setVisibility(View.VISIBLE);
        }
    }
}
