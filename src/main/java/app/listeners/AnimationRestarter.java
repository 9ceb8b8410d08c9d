/*
 * Restarts the two loading animations of the dispatch screen. Any running animations are stopped
 * and dropped, then fresh references are taken from the image views' backgrounds and started.
 */
package app.listeners;

import android.graphics.drawable.AnimationDrawable;

import br.com.telletec.taxion.ui.ActDispatch;

public final class AnimationRestarter implements Runnable {
    public final ActDispatch dispatch;
    @Override
    public final void run() {
        ActDispatch dispatch = this.dispatch;

        AnimationDrawable a;
        a = dispatch.loadingAnimation;
        if (a != null) {
            a.stop();
            dispatch.loadingAnimation = null;
        }
        a = dispatch.statusAnimation;
        if (a != null) {
            a.stop();
            dispatch.statusAnimation = null;
        }
        // The backgrounds must be AnimationDrawable instances, or the cast throws. Reading them
        // again picks up whatever background the views hold now.
        dispatch.loadingAnimation = (AnimationDrawable) dispatch.loadingImage.getBackground();
        dispatch.loadingAnimation.start();
        dispatch.statusAnimation = (AnimationDrawable) dispatch.statusImage.getBackground();
        dispatch.statusAnimation.start();

    }

    public AnimationRestarter(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }
}
