/*
 * Opens the main screen's address search on any click, whichever view was clicked.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public final class MainClickListener implements View.OnClickListener {
    public final ActMain main;

    public MainClickListener(ActMain actMain) {
        this.main = actMain;
    }

    @Override
    public final void onClick(View view) {
        this.main.openAddressSearch();
    }
}
