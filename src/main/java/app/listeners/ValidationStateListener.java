/*
 * Account callback for the validation screen that handles only task events, switching on the
 * action's ordinal. Two ordinals finish the screen with a true result. A third records a start
 * time and restarts a timer that ticks every second.
 */
package app.listeners;

import app.model.AccountCallback;
import app.model.AccountCallback.AccountAction;
import app.model.AccountCallback.AccountResult;
import app.model.AccountCallback.AccountScreen;
import app.model.AccountCallback.SessionResult;
import br.com.telletec.taxion.ui.ActValidation;

import java.util.Timer;

public final class ValidationStateListener implements AccountCallback {
    public final ActValidation validation;

    @Override
    public final void onAccountError(AccountResult accountResult, AccountScreen accountScreen, String str) {
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onSession(SessionResult sessionResult) {
    }

    @Override
    public final void onTask(AccountAction accountAction, Object obj) {
        // The cases depend on the enum's declaration order, so reordering AccountAction changes
        // which actions match.
        switch (accountAction.ordinal()) {
            case 3:
                ActValidation.finishWithResult(this.validation, true);
                return;
            case 4:
                // The start time is recorded before the new timer starts, so the first tick
                // measures from this moment.
                this.validation.startTimeSms = System.currentTimeMillis();
                // The previous timer is cancelled first, so repeated events never leave two timers
                // running.
                if (this.validation.timer != null) {
                    this.validation.timer.cancel();
                }
                this.validation.timer = new Timer();
                // The first run comes after 1000 ms and then every 1000 ms, on the Timer's own
                // thread.
                this.validation.timer.schedule(new ValidationTimerTask(this.validation), 1000, 1000);
                return;
            case 9:
                ActValidation.finishWithResult(this.validation, true);
                return;
            // Any other ordinal is ignored.
            default:
                return;
        }
    }

    public ValidationStateListener(ActValidation actValidation) {
        this.validation = actValidation;
    }
}
