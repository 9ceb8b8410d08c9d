/*
 * A click opens the notice dialog, clears the map if one exists, switches to the BLACK taxi type
 * and starts position refresh again with argument 0.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

public final class MainBlackResetClickListener implements View.OnClickListener {

    public final ActMain mainActivity;

    public MainBlackResetClickListener(ActMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        ActMain.showNoticeDialog(mainActivity);
        if (mainActivity.mapa != null) {
            mainActivity.mapa.clear();
        }
        mainActivity.setTaxiType(ActMain.TaxiType.BLACK);
        mainActivity.startPositionRefresh(0);
    }
}
