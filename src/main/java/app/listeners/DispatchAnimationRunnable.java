/*
 * Restarts the loading animation on the dispatch screen: any status or loading animation still
 * running is stopped and its reference cleared, then the loading image's background is started
 * again.
 */
package app.listeners;

import android.graphics.drawable.AnimationDrawable;

import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchAnimationRunnable implements Runnable
{
    public final ActDispatch dispatch;

    public DispatchAnimationRunnable(ActDispatch dispatch)
    {
        this.dispatch = dispatch;
    }

    @Override
    public final void run()
    {
        ActDispatch act = dispatch;

        if (act.statusAnimation != null)
        {
            act.statusAnimation.stop();
            act.statusAnimation = null;
        }

        if (act.loadingAnimation != null)
        {
            act.loadingAnimation.stop();
            act.loadingAnimation = null;
        }

        // The cast requires the loading image's background to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        act.loadingAnimation = (AnimationDrawable) act.loadingImage.getBackground();
        act.loadingAnimation.start();
    }
}
