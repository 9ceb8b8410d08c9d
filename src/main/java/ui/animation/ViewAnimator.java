/*
 * Forwards animation calls to a view's ViewPropertyAnimator through a weak reference, so holding
 * the animator does not keep the view alive. Every method does nothing once the view has been
 * collected.
 */
package ui.animation;

import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

public final class ViewAnimator
{
    public final WeakReference<View> viewRef;

    public ViewAnimator(final View view)
    {
        viewRef = new WeakReference<View>(view);
    }

    public final void setTranslationY(final float translationY)
    {
        final View view = viewRef.get();
        if (view != null)
        {
            // Each call goes to view.animate(), which returns the view's own animator, so values,
            // duration and listeners set in separate calls combine on one animation.
            view.animate().translationY(translationY);
        }
    }

    public final void setAlpha(final float alpha)
    {
        final View view = viewRef.get();
        if (view != null)
        {
            view.animate().alpha(alpha);
        }
    }

    public final void setDuration2(final long durationValue)
    {
        final View view = viewRef.get();
        if (view != null)
        {
            view.animate().setDuration(durationValue);
        }
    }

    public final void cancel2()
    {
        final View view = viewRef.get();
        if (view != null)
        {
            view.animate().cancel();
        }
    }

    public final void setUpdateListener(final ViewPropertyAnimatorUpdateListener listener)
    {
        final View view = viewRef.get();
        // Skipped below Android KitKat, the API level where ViewPropertyAnimator gained
        // setUpdateListener.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            final ViewUpdateListener wrapper;

            // The listener is wrapped together with the view; null clears any update listener set
            // earlier.
            if (listener != null)
            {
                wrapper = new ViewUpdateListener(listener,view);
            }
            else
            {
                wrapper = null;
            }
            view.animate().setUpdateListener(wrapper);

        }
    }

    public final void setListener2(final AnimatorCallback listener)
    {
        final View view = viewRef.get();
        if (view != null)
        {
                // Wraps the callback with the view in the same way, and null removes the current
                // listener.
                if (listener != null)
                {
                    view.animate().setListener(new ViewAnimatorListener(listener,view));
                }
                else
                {
                    view.animate().setListener(null);
                }
        }
    }
}
