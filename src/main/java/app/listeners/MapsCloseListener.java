/*
 * Closes the maps screen without a choice: it sets result code 0, Android's RESULT_CANCELED, and
 * then finishes the activity.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActViewMaps;

public final class MapsCloseListener implements View.OnClickListener {
    public final ActViewMaps maps;

    public MapsCloseListener(ActViewMaps activity) {
        this.maps = activity;
    }

    @Override
    public final void onClick(View view) {
        this.maps.setResult(0);
        this.maps.finish();
    }
}
