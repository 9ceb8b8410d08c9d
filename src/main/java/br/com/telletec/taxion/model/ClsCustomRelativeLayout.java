/*
 * Relative layout that reports touch and size events to one optional listener while still
 * dispatching every event normally. Touch down, move and up each trigger a callback before the
 * children see the event. A size change triggers onLayoutChanged.
 */
package br.com.telletec.taxion.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ClsCustomRelativeLayout extends RelativeLayout {

    public TouchListener touchListener;

    public ClsCustomRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener set, the layout behaves like a plain RelativeLayout.
        if (touchListener == null) {
            return super.dispatchTouchEvent(ev);
        }
        // Matches the raw action, so cancel and extra-finger pointer events reach no callback; the
        // event is passed on to super in every case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchListener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                touchListener.onTouchMove();
                break;
            case MotionEvent.ACTION_UP:
                touchListener.onTouchUp();
                break;
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Also fires on the first layout, when the old sizes are 0.
     */
    @Override
    public void onSizeChanged(int cols, int rows, int oldcols, int oldrows) {
        super.onSizeChanged(cols, rows, oldcols, oldrows);
        if (touchListener != null) {
            touchListener.onLayoutChanged();
        }
    }

    public void setEventChangedListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener {

        void onTouchDown();

        void onTouchUp();

        void onTouchMove();

        void onLayoutChanged();
    }
}
