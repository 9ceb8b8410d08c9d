/*
 * Timer task driving a two-minute countdown on the account-creation screen. Each tick moves to the
 * UI thread, measures the time since the stage started and posts the remaining time to the stage
 * title. Once two minutes have passed, it reveals the SMS forwarding text in black, shows 02:00
 * and cancels the activity's timer, so the task stops repeating.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCreateAccount;
import br.com.telletec.taxion.ui.App;

import app.net.AppUtils;
import androidx.core.content.ContextCompat;

import java.util.TimerTask;

public final class CreateAccountCountdownTask extends TimerTask {

    public final ActCreateAccount account;

    public CreateAccountCountdownTask(ActCreateAccount account) {
        this.account = account;
    }

    @Override
    public final void run() {
        account.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                final long currentTime = System.currentTimeMillis();
                final String countdown;
                final ActCreateAccount a = account;
                long elapsed = currentTime - a.stageStartTime;

                // 120000 ms is two minutes; for example, 45000 ms elapsed leaves 75000 ms, which
                // the helper formats for the title.
                if (elapsed <= 120000) {
                    long timeToStop = 120000 - elapsed;
                    countdown = AppUtils.formatElapsedTime(timeToStop);
                    a.stage3Title.post(new SetTextRunnable(a, countdown));
                } else {
                    a.smsForwardingText.setVisibility(View.VISIBLE);
                    a.smsForwardingText.setTextColor(ContextCompat.getColor(App.instance, R.color.black));
                    countdown = "02" + ":" + "00";
                    a.stage3Title.post(new SetTextRunnable(a, countdown));
                    a.timer.cancel();
                }
            }
        });
    }
}
