/*
 * On click, shows an info dialog built from msg_taxi_pet, filled with lbl_cabe when
 * settings.active is true or lbl_taxi otherwise, lowercased. It then clears the map when it
 * exists, selects TaxiType.BLACK and restarts position refresh with 0.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

public final class MainPetClickListener implements View.OnClickListener {

    public final ActMain mainActivity;

    public MainPetClickListener(ActMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        mainActivity.dialog.showWithIcon(R.drawable.ic_info, false, true);
        mainActivity.dialog.setInfoText(mainActivity.getString(R.string.msg_taxi_pet,
                mainActivity.getString(App.appState.settings.active ? R.string.lbl_cabe : R.string.lbl_taxi).toLowerCase()));
        mainActivity.dialog.showSecondaryAction(9, mainActivity.getString(R.string.lbl_ok));

        if (mainActivity.mapa != null) {
            mainActivity.mapa.clear();
        }
        mainActivity.setTaxiType(ActMain.TaxiType.BLACK);
        mainActivity.startPositionRefresh(0);
    }
}
