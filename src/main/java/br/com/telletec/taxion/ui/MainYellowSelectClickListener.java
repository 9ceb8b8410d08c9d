/*
 * Each click clears the map if present, then selects the YELLOW taxi type and starts position
 * refresh again with 0, showing no dialog first.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

public final class MainYellowSelectClickListener implements View.OnClickListener {

    public final ActMain mainActivity;

    public MainYellowSelectClickListener(ActMain mainActivity) {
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
