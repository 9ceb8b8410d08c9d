/*
 * Writes the given text into titleStage3; LoginCountdownTask posts one of these on each tick, with
 * "02:00" once the countdown ends.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActLoginNew;

/** Updates the countdown timer text on the UI thread. */
public final class LoginTimerTextRunnable implements Runnable {
    public final ActLoginNew loginActivity;
    public final String text;

    public LoginTimerTextRunnable(ActLoginNew loginActivity, String text) {
        this.loginActivity = loginActivity;
        this.text = text;
    }

    @Override
    public final void run() {
        loginActivity.titleStage3.setText(text);
    }
}
