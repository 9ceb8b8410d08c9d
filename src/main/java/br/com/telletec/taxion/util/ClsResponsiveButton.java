/*
 * A plain Button subclass that only passes the context and layout attributes through, so layouts
 * can inflate it.
 */
package br.com.telletec.taxion.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The finish button of the business search screen.
 */
public class ClsResponsiveButton extends Button {

    public ClsResponsiveButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
