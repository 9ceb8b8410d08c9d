/*
 * Implements the three animation callbacks with empty bodies, so an animation carrying this
 * listener triggers nothing here at its start, repeat or end.
 */
package app.net;

import android.view.animation.Animation;

/**
 * The listener set on a layout's exit animation; the layout itself is removed by its screen.
 */
public final class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
