/*
 * Gives the address search field the back-key focus release of ClsCustomAutoCompleteTextView under
 * its own class name, adding nothing further.
 */
package br.com.telletec.taxion.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search field of the address action view: an autocomplete field that leaves focus on back.
 */
public class AutoCompleteTextViewKeyCodeBack extends ClsCustomAutoCompleteTextView {

    public AutoCompleteTextViewKeyCodeBack(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
