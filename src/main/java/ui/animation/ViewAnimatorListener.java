/*
 * Adapts a platform Animator's callbacks to an AnimatorCallback bound to one view; only start
 * passes the view, cancel and end report nothing, and repeat keeps the adapter's empty default.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Forwards the start, cancel and end of the view's property animator to the callback.
 */
public final class ViewAnimatorListener extends AnimatorListenerAdapter
{
    public final AnimatorCallback callback;
    public final View view;

    public ViewAnimatorListener(final AnimatorCallback callback, final View view)
    {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animator animation)
    {
        callback.onStart(view);
    }

    @Override
    public void onAnimationCancel(final Animator animation)
    {
        // A cancelled Animator also calls onAnimationEnd afterwards, so the callback sees onCancel
        // followed by onEnd.
        callback.onCancel();
    }

    @Override
    public void onAnimationEnd(final Animator animation)
    {
        callback.onEnd();
    }
}
