package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.gp.R;

/**
 * Shows the pet notice, then selects BLACK.
 */
public final class MainPetClickListener implements View.OnClickListener {

    public final ActMain mainActivity;

    public MainPetClickListener(ActMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        mainActivity.mainDialog.showWithIcon(R.drawable.ic_info, false, true);
        // The text is filled with the cab or taxi label in lowercase.
        mainActivity.mainDialog.setInfoText(mainActivity.getString(R.string.msg_taxi_pet,
                mainActivity.getString(App.appState.settings.cabeLabels ? R.string.lbl_cabe : R.string.lbl_taxi).toLowerCase()));
        mainActivity.mainDialog.showSecondaryAction(9, mainActivity.getString(R.string.lbl_ok));

        if (mainActivity.mapHelper != null) {
            mainActivity.mapHelper.clear();
        }
        // Pet rides use the BLACK type; there is no separate pet type here.
        mainActivity.setColorType(ActMain.ColorType.BLACK);
        mainActivity.startPositionRefresh(0);
    }
}
