/*
 * Handles the main screen's action button according to the session. With a session, it leaves edit
 * mode, shows the address, and focuses the empty field. Without one, it opens the address search
 * unless the timer can be used.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import app.net.AppUtils;

public final class MainActionClickListener implements View.OnClickListener {
    public final ActMain main;

    @Override
    public final void onClick(View view) {
        if (App.session != null) {
            this.main.setEditMode(false);
            this.main.showAddress();
            this.main.focusEmptyField();
            // The two checks are exact opposites, so each click either shows the demo edit or
            // hides the keyboard, never both.
            if (App.appState.settings.visible && !this.main.demoEditMode) {
                this.main.showDemoEdit();
            }
            if (!App.appState.settings.visible || this.main.demoEditMode) {
                AppUtils.hideKeyboard(this.main, this.main.lytBoxAddressComplement);
            }
        } else if (!App.appState.settings.canUseTimer()) {
            this.main.setEditMode(false);
            this.main.openAddressSearch();
        }
    }

    public MainActionClickListener(ActMain actMain) {
        this.main = actMain;
    }
}
