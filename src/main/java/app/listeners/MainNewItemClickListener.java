/*
 * On click, deletes the recent entry whose id is held in the FavoriteRecord tag of the second
 * favorite text view. That tag must be set, or reading id throws.
 */
package app.listeners;

import android.view.View;

import app.model.FavoriteRecord;
import br.com.telletec.taxion.ui.ActMainNew;

public final class MainNewItemClickListener implements View.OnClickListener {
    public final ActMainNew activity;
    @Override
    public final void onClick(View view) {
        ActMainNew activity = this.activity;
        int i = ((FavoriteRecord) activity.favorite2Text.getTag()).id;
        ActMainNew.deleteRecent(activity, i);
    }

    public MainNewItemClickListener(ActMainNew activity) {
        this.activity = activity;
    }
}
