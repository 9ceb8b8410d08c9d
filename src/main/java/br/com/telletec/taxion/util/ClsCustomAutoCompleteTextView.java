/*
 * Intercepts the back key before the input method handles it and clears the field's focus, then
 * lets the normal handling close the keyboard.
 */
package br.com.telletec.taxion.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView that gives up its focus when the back key closes the keyboard, so the screen's
 * focus listeners see the edit end.
 */
public class ClsCustomAutoCompleteTextView extends AutoCompleteTextView {

    public ClsCustomAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Listener {

    }

    // The listener is told nothing: the field gives up its focus itself.
    public void setOnEditTextImeBackListener(final Listener listener) {
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Only the key's release acts, so one press clears focus once instead of on both down and
        // up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
