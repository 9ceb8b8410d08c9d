/*
 * Consumes every touch on the view it is attached to.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumeListener implements View.OnTouchListener {
	public TouchConsumeListener() {
	}

	@Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true marks each event as handled, so the view's own touch handling never runs.
        return true;
    }
}
