/*
 * Drives the SMS validation countdown on a timer. Each tick computes the time left in a two-minute
 * window from startTimeSms and shows it on the timer label. Once the window is over, it shows
 * "02:00" and cancels validation.timer.
 */
package app.listeners;

import app.net.AppUtils;
import br.com.telletec.taxion.ui.ActValidation;

import java.util.TimerTask;

/**
 * Atualiza a contagem regressiva de dois minutos da validação e cancela o timer ao final.
 */
public final class ValidationTimerTask extends TimerTask {
    public final ActValidation validation;

    public ValidationTimerTask(ActValidation validation) {
        this.validation = validation;
    }

    @Override
    public void run() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // Elapsed time is measured from startTimeSms on each tick, not counted, so a late
                // or skipped tick does not shift the display.
                long elapsedTime = currentTime - validation.startTimeSms;
                if (elapsedTime <= 120000L) {
                    // For example, 45000 ms elapsed leaves 120000 - 45000 = 75000 ms to format.
                    long timeRemaining = 120000L - elapsedTime;
                    String formattedTime = AppUtils.formatElapsedTime(timeRemaining);
                    validation.timerLabel.post(new ValidationTextRunnable(validation, formattedTime));
                } else {
                    // Past 120000 ms, the label shows "02:00" and the timer is cancelled, so no
                    // further ticks run.
                    validation.timerLabel.post(new ValidationTextRunnable(validation, "02:00"));
                    validation.timer.cancel();
                }
            }
        };
        validation.runOnUiThread(r);
    }
}
