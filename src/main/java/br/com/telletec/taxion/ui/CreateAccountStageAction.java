/*
 * Runnable that performs the entry actions for an account-creation stage: moving focus and showing
 * or hiding the keyboard, and in stage two restarting a once-a-second countdown timer. A stage
 * outside the three cases does nothing.
 */
package br.com.telletec.taxion.ui;

import java.util.Timer;

import app.listeners.CreateAccountCountdownTask;
import app.net.AppUtils;

public final class CreateAccountStageAction implements Runnable {
    public final ActCreateAccount account;
    public final ActCreateAccount.Stage stage;

    @Override
    public final void run() {
        switch (stage) {
            case STAGE_1:
                AppUtils.hideKeyboard(App.instance, account.stageNameField);
                account.cellphoneCodeField.requestFocus();
                break;
            case STAGE_2:
                // The entry time is stored on the account each time stage two starts, together
                // with the fresh timer below.
                account.stageStartTime = System.currentTimeMillis();
                account.stage2Title.setText(AppUtils.formatPhone(account.cellphoneCodeField.getText().toString()));
                // Cancelling the old timer first keeps repeated entries into stage two from
                // leaving several countdown tasks running at once.
                if (account.timer != null) {
                    account.timer.cancel();
                }
                account.timer = new Timer();
                // First run after one second, then every second, on the Timer's own background
                // thread rather than the UI thread.
                account.timer.schedule(new CreateAccountCountdownTask(account), 1000, 1000);
                AppUtils.showKeyboard(App.instance, account.pinDigit1);
                account.pinDigit1.requestFocus();
                break;
            case STAGE_3:
                account.stageNameField.requestFocus();
                account.stageCellphoneField.setText(AppUtils.formatPhone(account.cellphoneCodeField.getText().toString()));
                // The phone shown in stage three is taken from the stage-one field and disabled so
                // it cannot be edited here.
                account.stageCellphoneField.setEnabled(false);
                AppUtils.hideKeyboard(App.instance, account.stageNameField);
                break;
        }
    }

    public CreateAccountStageAction(ActCreateAccount account, ActCreateAccount.Stage stage) {
        super();
        this.account = account;
        this.stage = stage;
    }
}
