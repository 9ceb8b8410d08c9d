/*
 * Scroll view that treats its measure passes as activity on the login screen. When more than 1500
 * ms have passed since timeLastModification and a listener is set, onMeasure cancels the login's
 * current timer. It then schedules a LoginInactivityTask 600 ms later.
 */
package br.com.telletec.taxion.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import br.com.telletec.taxion.ui.ActLogin;

import java.util.Timer;

import app.listeners.LoginInactivityTask;
import app.listeners.LoginScrollListener;

public class ClsCustomScrollView extends ScrollView {

    public ModificationListener eventListener;
    /**
     * Set to the construction time and otherwise changed only through the setter, so the 1500 ms
     * window runs from whatever the caller last recorded.
     */
    public long timeLastModification;

    public ClsCustomScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        timeLastModification = System.currentTimeMillis();
    }

    public long getTimeLastModification() {
        return timeLastModification;
    }

    public interface ModificationListener {

    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        long dif = System.currentTimeMillis() - timeLastModification;
        // Example: with timeLastModification at 10000 ms and a measure at 12000 ms, dif is 2000
        // and the timer is reset. The listener is then cast to LoginScrollListener, so any other
        // ModificationListener set here throws a ClassCastException during measure.
        if (dif > 1500 && eventListener != null) {
            // restart the login screen timer
            ActLogin login = ((LoginScrollListener) eventListener).login;
            Timer timer = login.timer;
            if (timer != null) {
                timer.cancel();
            }
            (login.timer = new Timer()).schedule(new LoginInactivityTask(login), 600L);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setEventChangedListener(ModificationListener modificationListener) {
        this.eventListener = modificationListener;
    }

    public void setTimeLastModification(long timeLastModification) {
        this.timeLastModification = timeLastModification;
    }
}
