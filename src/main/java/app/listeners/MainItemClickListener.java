/*
 * On click, deletes the recent entry whose FavoriteRecord is the tag of favorite1Text, whichever
 * view was clicked; a null tag makes record.id throw NullPointerException.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;
import app.model.FavoriteRecord;

public final class MainItemClickListener implements View.OnClickListener {

    public final ActMainNew mainNew;

    public MainItemClickListener(ActMainNew mainNew) {
        this.mainNew = mainNew;
    }

    @Override
    public final void onClick(View view) {
        FavoriteRecord record = (FavoriteRecord) mainNew.favorite1Text.getTag();
        ActMainNew.deleteRecent(mainNew, record.id);
    }
}
