package app.listeners;

import android.view.View;

/** Click listener that does nothing. */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * Consumes clicks without doing anything.
     */
    @Override
    public final void onClick(View v) { }
}
