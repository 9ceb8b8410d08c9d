/*
 * Updates the login screen's page dots for a stage, chosen by the stage's ordinal. Ordinal 0 hides
 * the dot row and marks the first dot. Ordinals 1 and 2 both mark the second dot, and 2 also hides
 * the third page's container. Ordinals 3 and 4 mark the third dot. Arrow cases never fall through:
 * 0 to 2 go on past the switch, while 3, 4 and any other ordinal return.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

public final class PageIndicatorUpdater implements Runnable {
    public final ActLoginNew activity;
    public final ActLoginNew.StageType stage;

    public PageIndicatorUpdater(ActLoginNew activity, ActLoginNew.StageType stage) {
        this.activity = activity;
        this.stage = stage;
    }

    @Override
    public final void run() {
        final ActLoginNew actLogin = this.activity;
        switch (this.stage.ordinal()) {
            case 0 -> {
                actLogin.findViewById(R.id.lytControlPage).setVisibility(View.GONE);
                actLogin.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_selected);
                actLogin.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_deselected);
            }
            case 1 -> {
                actLogin.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                actLogin.findViewById(R.id.lytPage3).setVisibility(View.VISIBLE);
                actLogin.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_deselected);
                actLogin.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_selected);
            }
            case 2 -> {
                actLogin.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                actLogin.findViewById(R.id.lytPage3).setVisibility(View.GONE);
                actLogin.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_deselected);
                actLogin.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_selected);
            }
            // These return early so the third dot selected here is not reset by the final line.
            case 3, 4 -> {
                actLogin.findViewById(R.id.lytControlPage).setVisibility(View.VISIBLE);
                actLogin.findViewById(R.id.lytPage3).setVisibility(View.VISIBLE);
                actLogin.findViewById(R.id.ivPage1).setBackgroundResource(R.drawable.mol_page_deselected);
                actLogin.findViewById(R.id.ivPage2).setBackgroundResource(R.drawable.mol_page_deselected);
                actLogin.findViewById(R.id.ivPage3).setBackgroundResource(R.drawable.mol_page_selected);
                return;
            }
            // Other ordinals leave the indicator unchanged.
            default -> {
                return;
            }
        }

        // Reached only for ordinals 0 to 2, so the third dot is deselected whenever the first or
        // second is marked.
        actLogin.findViewById(R.id.ivPage3).setBackgroundResource(R.drawable.mol_page_deselected);
    }
}
