package br.com.telletec.taxion.ui;

import android.view.View;

/**
 * Selects the YELLOW type; the map is cleared before the refresh.
 */
public final class MainYellowSelectClickListener implements View.OnClickListener {

    public final ActMain mainActivity;

    public MainYellowSelectClickListener(ActMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        if (mainActivity.mapHelper != null) {
            mainActivity.mapHelper.clear();
        }
        mainActivity.setColorType(ActMain.ColorType.YELLOW);
        mainActivity.startPositionRefresh(0);
    }
}
