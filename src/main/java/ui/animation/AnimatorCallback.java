/*
 * Callback for the start, cancellation and end of a view animation.
 */
package ui.animation;

import android.view.View;

public interface AnimatorCallback
{
    public void onStart(View view);
    public void onCancel();
    public void onEnd();
}
