/*
 * Same back-key handling as the custom autocomplete field, for a plain EditText: focus is cleared
 * on the back key's release, ahead of the keyboard's own handling.
 */
package br.com.telletec.taxion.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that gives up its focus when the back key closes the keyboard.
 */
public class ClsCustomEditText extends EditText {

    public ClsCustomEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnEditTextImeBackListener {

    }

    // The listener is told nothing: the field gives up its focus itself.
    public void setOnEditTextImeBackListener(final OnEditTextImeBackListener listener) {
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        // Returning the superclass result keeps the default back behaviour, so the keyboard still
        // closes.
        return super.onKeyPreIme(keyCode, event);
    }
}
