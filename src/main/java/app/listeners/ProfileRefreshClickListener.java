/*
 * Profile button handler with two modes. In mode 0 it runs the profile tab task on the UI thread.
 * In any other mode it refills every profile field from the stored user, leaves edit mode and
 * returns the screen to mode 0.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.App;

public final class ProfileRefreshClickListener implements View.OnClickListener {

    public final ActPerfil activity;

    public ProfileRefreshClickListener(ActPerfil activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.mode == 0) {
            activity.runOnUiThread(new PerfilTabTask(activity));
        } else {
            // cancel/revert editing
            activity.nameField.setText(App.appState.user.getName());
            activity.cellphoneField.setText(App.appState.user.getCellphone());
            activity.addressField.setText(App.appState.user.address);
            activity.addressNumberField.setText(App.appState.user.password);
            activity.neighborhoodField.setText(App.appState.user.neighborhood);
            activity.cityField.setText(App.appState.user.city);
            activity.stateField.setText(App.appState.user.state);
            activity.zipCodeField.setText(App.appState.user.zip);
            activity.countryField.setText(App.appState.user.country);

            // Edit mode is turned off and the mode is reset last, so the next click takes the
            // mode-0 path.
            activity.setFieldsEnabled(true);
            activity.setEditMode(false);
            activity.mode = 0;
        }
    }
}
