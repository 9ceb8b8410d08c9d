/*
 * Text view that replaces its typeface with a font loaded from the app assets when it is
 * constructed, and turns on subpixel text positioning.
 */
package br.com.telletec.taxion.font;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ClsSketchflowTextView extends AppCompatTextView {

    public ClsSketchflowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setFont(Context context) {
        // The font is read from assets on every construction; Typeface.createFromAsset throws a
        // RuntimeException if the asset is missing.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Sketchflow-Print.ttf");
        setTypeface(font);
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
