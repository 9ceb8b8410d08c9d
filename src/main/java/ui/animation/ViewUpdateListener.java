/*
 * Bridges a ValueAnimator's per-frame updates to an androidx ViewPropertyAnimatorUpdateListener,
 * whose callback takes a view rather than an animator, so the view is captured at construction.
 */
package ui.animation;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/**
 * Forwards each frame of the view's property animator to the listener, with the animated view.
 */
public final class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final ViewPropertyAnimatorUpdateListener listener;
    public final View view;

    public ViewUpdateListener(final ViewPropertyAnimatorUpdateListener listener, final View view)
    {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation)
    {
        // The animator and its animated value are dropped; the listener has to read the view's
        // current properties itself.
        listener.onAnimationUpdate(view);
    }
}
