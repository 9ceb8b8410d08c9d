/*
 * On click, takes the FavoriteRecord stored as the tag of the third favorite text view at that
 * moment and hands it, with the activity, to ActMainNew.startRouteToRecent.
 */
package app.listeners;

import android.view.View;

import app.model.FavoriteRecord;
import br.com.telletec.taxion.ui.ActMainNew;

public final class MainNewButtonClickListener implements View.OnClickListener {
    public final ActMainNew activity;
    @Override
    public final void onClick(View view) {
        ActMainNew activity = this.activity;
        FavoriteRecord favoriteRecord = (FavoriteRecord) activity.favorite3Text.getTag();

        ActMainNew.startRouteToRecent(favoriteRecord, activity);
    }

    public MainNewButtonClickListener(ActMainNew activity) {
        this.activity = activity;
    }
}
