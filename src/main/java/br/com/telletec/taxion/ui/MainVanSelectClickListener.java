package br.com.telletec.taxion.ui;

import android.view.View;

/**
 * Selects the CAMIONETA type after clearing the map.
 */
public final class MainVanSelectClickListener implements View.OnClickListener {

    public final ActMain mainActivity;

    public MainVanSelectClickListener(ActMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        if (mainActivity.mapHelper != null) {
            mainActivity.mapHelper.clear();
        }
        mainActivity.setColorType(ActMain.ColorType.CAMIONETA);
        mainActivity.startPositionRefresh(0);
    }
}
