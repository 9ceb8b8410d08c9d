/*
 * On click, shows an info dialog about the chosen vehicle, clears the map if it exists, selects
 * the PINK taxi type and restarts position refresh with 0.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

public final class MainPinkClickListener implements View.OnClickListener {

    public final ActMain mainActivity;

    public MainPinkClickListener(ActMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        mainActivity.dialog.showWithIcon(R.drawable.ic_info, false, true);
        // Business code "60" shows the fixed mini vans message. Any other code formats
        // msg_taxi_pink with lbl_cabe when settings.active is true, or lbl_taxi otherwise,
        // lowercased.
        if(mainActivity.getString(R.string.code_business).equals("60")) {
            mainActivity.dialog.setInfoText(mainActivity.getString(R.string.msg_taxi_mini_vans));
        } else {
            mainActivity.dialog.setInfoText(mainActivity.getString(R.string.msg_taxi_pink,
                    mainActivity.getString(App.appState.settings.active ? R.string.lbl_cabe : R.string.lbl_taxi).toLowerCase()));
        }
        mainActivity.dialog.showSecondaryAction(9, mainActivity.getString(R.string.lbl_ok));

        if (mainActivity.mapa != null) {
            mainActivity.mapa.clear();
        }
        mainActivity.setTaxiType(ActMain.TaxiType.PINK);
        mainActivity.startPositionRefresh(0);
    }
}
