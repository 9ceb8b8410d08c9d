/*
 * Timer task that, on each tick, moves to the UI thread and measures the time since the activity's
 * startTimeSms against two minutes. While time is left it shows the remainder; once time runs out
 * it resets the SMS stage.
 */
package app.listeners;

import java.util.TimerTask;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.App;
import androidx.core.content.ContextCompat;
import app.net.AppUtils;

/**
 * Updates the two-minute countdown on ActLoginNew; when it runs out the label is re-enabled
 * and the timer is cancelled.
 */
public final class LoginCountdownTask extends TimerTask {

    public final ActLoginNew login;

    public LoginCountdownTask(ActLoginNew login) {
        this.login = login;
    }

    @Override
    public final void run() {
        // A TimerTask runs on the timer's background thread, so all view work is moved to the UI
        // thread.
        login.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ActLoginNew activity = login;
                long now = System.currentTimeMillis();
                long elapsed = now - activity.startTimeSms;
                long timeoutMs = 120_000L; // 2 minutes

                // Example: 45,000 ms elapsed leaves 75,000 ms, which formatElapsedTime turns into
                // the shown text; at exactly 120,000 ms this branch still runs, with 0 remaining.
                if (elapsed <= timeoutMs) {
                    long remaining = timeoutMs - elapsed;
                    String formatted = AppUtils.formatElapsedTime(remaining);
                    activity.titleStage3.post(new LoginTimerTextRunnable(activity, formatted));
                } else {
                    activity.smsForwardingLabel.setEnabled(true);
                    activity.smsForwardingLabel.setTextColor(
                        ContextCompat.getColor(App.instance, R.color.black));
                    activity.titleStage3.post(new LoginTimerTextRunnable(activity, "02:00"));
                    // Cancelling the activity's timer stops further ticks, so the reset happens
                    // once.
                    activity.timer.cancel();
                }
            }
        });
    }
}
