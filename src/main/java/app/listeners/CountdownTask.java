/*
 * Ticks a countdown shown on the dispatch screen, moving each update onto the UI thread by posting
 * to the timer text view.
 */
package app.listeners;

import android.widget.TextView;

import java.util.TimerTask;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;

public final class CountdownTask extends TimerTask {
    public final ActDispatch activity;
    @Override
    public final void run() {
        this.activity.timerText.post(new Runnable() {
            @Override
            public final void run() {
                CountdownTask countdownTask = CountdownTask.this;
                ActDispatch dispatch = countdownTask.activity;
                int remaining = dispatch.countdown;
                // Values of 0 and up are shown and then decremented. At -1 the counter is refilled
                // from the dispatchCountdown setting and timerLoop is set. Starting from 1, the
                // text reads 1, then 0, then the setting value N twice before going on to N-1,
                // because the refill tick does not decrement. Values below -1 do nothing.
                if (remaining >= 0) {
                    TextView textView = dispatch.timerText;
                    textView.setText(String.valueOf(remaining));
                    countdownTask.activity.countdown--;
                } else if (remaining == -1) {
                    countdownTask.activity.timerLoop = true;
                    int restart = App.appState.settings.dispatchCountdown;
                    countdownTask.activity.countdown = restart;
                    TextView textView2 = countdownTask.activity.timerText;
                    textView2.setText(String.valueOf(restart));
                    ActDispatch activity = countdownTask.activity;
                    activity.infoText.setText(activity.getString(R.string.msg_dispatch_8));
                }
            }
        });
    }

    public CountdownTask(ActDispatch activity) {
        this.activity = activity;
    }
}
