/*
 * Sets a fixed text on an edit box when run, so that the change can be posted to the thread that
 * owns the view.
 */
package app.listeners;

import android.widget.EditText;
import android.widget.TextView;

public final class SetTextRunnable2 implements Runnable {
    public final TextView view;
    public final String text;

    public SetTextRunnable2(EditText editText, String text) {
        this.view = editText;
        this.text = text;
    }

    @Override
    public final void run() {
        this.view.setText(this.text);
    }
}
