/*
 * On click, starts a route to the recent entry whose FavoriteRecord is the tag of favorite1Text,
 * whichever view was clicked; a null tag is passed on unchanged to startRouteToRecent.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;
import app.model.FavoriteRecord;

public final class MainTagClickListener implements View.OnClickListener {

    public final ActMainNew mainNew;

    public MainTagClickListener(ActMainNew mainNew) {
        this.mainNew = mainNew;
    }

    @Override
    public final void onClick(View view) {
        FavoriteRecord record = (FavoriteRecord) mainNew.favorite1Text.getTag();
        ActMainNew.startRouteToRecent(record, mainNew);
    }
}
