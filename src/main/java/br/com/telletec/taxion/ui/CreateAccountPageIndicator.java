/*
 * Runnable that shows the page-dot strip of the account-creation screen and marks the dot for the
 * given stage as selected and the other dots as deselected.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

public final class CreateAccountPageIndicator implements Runnable {
    public final ActCreateAccount account;
    public final ActCreateAccount.Stage stage;

    public CreateAccountPageIndicator(ActCreateAccount account, ActCreateAccount.Stage stage) {
        super();
        this.account = account;
        this.stage = stage;
    }

    @Override
    public final void run() {
        // Each known stage makes lytControlPage visible and sets the first two dots; the third is
        // set after the switch from the same stage value.
        switch (stage) {
            case STAGE_1:
                account.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                account.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_selected);
                account.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_deselected);
                break;
            case STAGE_2:
                account.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                account.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_deselected);
                account.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_selected);
                break;
            case STAGE_3:
                account.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                account.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_deselected);
                account.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_deselected);
                break;
            default:
                // Any other stage returns before the third dot is touched, so the indicator keeps
                // its previous look.
                return;
        }
        // Only STAGE_3 selects this dot, so exactly one dot ends selected; for STAGE_2 the dots
        // read deselected, selected, deselected.
        account.findViewById(R.id.ivPage3).setBackgroundResource(stage == ActCreateAccount.Stage.STAGE_3 ? R.drawable.mol_page_selected : R.drawable.mol_page_deselected);
    }
}
