/*
 * Clears the map when it exists, then selects the CAMIONETA taxi type and restarts position
 * refresh with 0; no dialog is shown first.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

public final class MainVanClickListener implements View.OnClickListener {

    public final ActMain mainActivity;

    public MainVanClickListener(ActMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        if (mainActivity.mapa != null) {
            mainActivity.mapa.clear();
        }
        mainActivity.setTaxiType(ActMain.TaxiType.CAMIONETA);
        mainActivity.startPositionRefresh(0);
    }
}
