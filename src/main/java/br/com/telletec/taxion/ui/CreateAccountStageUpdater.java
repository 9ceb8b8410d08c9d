/*
 * Runnable that switches the account-creation screen to a stage: it queues the page-dot update,
 * shows only that stage's layout and sets the main button label. STAGE_3 gets the create-account
 * label and the other two stages the next label.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

import app.net.AppUtils;

public final class CreateAccountStageUpdater implements Runnable {
    public final ActCreateAccount account;
    public final ActCreateAccount.Stage stage;

    @Override
    public final void run() {
        // Default label for stages one and two; only the STAGE_3 case replaces it.
        int btnTitle = R.string.lbl_next2;
        // Runs at once if already on the UI thread, otherwise queued, so the dots may update after
        // the layouts below.
        account.runOnUiThread(new CreateAccountPageIndicator(account, stage));
        switch (stage) {
            case STAGE_1:
                account.findViewById(R.id.lytCreateStage1).setVisibility(View.VISIBLE);
                account.findViewById(R.id.lytCreateStage2).setVisibility(View.GONE);
                account.findViewById(R.id.lytCreateStage3).setVisibility(View.GONE);
                break;
            case STAGE_2:
                // Refreshes the stage-two title from the current phone field so it matches what
                // was typed in stage one.
                account.stage2Title.setText(AppUtils.formatPhone(account.cellphoneCodeField.getText().toString()));
                account.findViewById(R.id.lytCreateStage1).setVisibility(View.GONE);
                account.findViewById(R.id.lytCreateStage2).setVisibility(View.VISIBLE);
                account.findViewById(R.id.lytCreateStage3).setVisibility(View.GONE);
                break;
            case STAGE_3:
                account.findViewById(R.id.lytCreateStage1).setVisibility(View.GONE);
                account.findViewById(R.id.lytCreateStage2).setVisibility(View.GONE);
                account.findViewById(R.id.lytCreateStage3).setVisibility(View.VISIBLE);
                btnTitle = R.string.lbl_create_account;
                break;
            default:
                // An unknown stage returns before the button text changes, leaving layouts and
                // label as they were.
                return;
        }
        account.createButton.setText(account.getString(btnTitle));
    }

    public CreateAccountStageUpdater(ActCreateAccount account, ActCreateAccount.Stage stage) {
        super();
        this.account = account;
        this.stage = stage;
    }
}
