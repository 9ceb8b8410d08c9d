/*
 * Clears the map when it exists, then selects the YELLOW taxi type and restarts position refresh
 * with 0; no dialog is shown on this click.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

public final class MainYellowClickListener implements View.OnClickListener {

    public final ActMain mainActivity;

    public MainYellowClickListener(ActMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        if (mainActivity.mapa != null) {
            mainActivity.mapa.clear();
        }
        mainActivity.setTaxiType(ActMain.TaxiType.YELLOW);
        mainActivity.startPositionRefresh(0);
    }
}
