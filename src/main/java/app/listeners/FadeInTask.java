/*
 * Dims a RelativeLayout to 40% opacity at once. The AlphaAnimation runs from 0.4 to 0.4 over zero
 * milliseconds, and fillAfter keeps that alpha after the animation ends.
 */
package app.listeners;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public final class FadeInTask implements Runnable
{
    public final float alpha;
    public final RelativeLayout layout;

    public void run()
    {
        Animation alpha = new AlphaAnimation(this.alpha, this.alpha);
        alpha.setDuration(0L);
        alpha.setFillAfter(true);
        layout.startAnimation(alpha);
    }

    public FadeInTask(RelativeLayout layout)
    {
        alpha = 0.4F;
        this.layout = layout;
    }
}
