package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

/**
 * The constructor fixes visible to true, so this runnable always shows the "locating" text and
 * hides the address text and its icon.
 */
public final class MainVisibilityRunnable2 implements Runnable {
    private final boolean visible;
    private final ActMain main;

    @Override
    public void run() {
        if (this.visible) {
            main.locatingText.setVisibility(View.VISIBLE);
            main.addressText.setVisibility(View.GONE);
            main.locatingIcon.setVisibility(View.GONE);
        } else {
            main.locatingText.setVisibility(View.GONE);
            main.addressText.setVisibility(View.VISIBLE);
            main.locatingIcon.setVisibility(View.VISIBLE);
        }
    }

    public MainVisibilityRunnable2(ActMain main) {
        this.main = main;
        this.visible = true;
    }
}
