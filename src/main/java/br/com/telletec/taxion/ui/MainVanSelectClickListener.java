/*
 * A click clears the map if present, switches to the CAMIONETA taxi type and starts position
 * refresh again with argument 0, showing no dialog.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

public final class MainVanSelectClickListener implements View.OnClickListener {

    public final ActMain mainActivity;

    public MainVanSelectClickListener(ActMain mainActivity) {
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
