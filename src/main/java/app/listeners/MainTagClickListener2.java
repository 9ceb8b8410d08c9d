/*
 * Click handler that removes a recent entry: it reads the FavoriteRecord stored as the tag of the
 * third favorite text view and passes its id to ActMainNew.deleteRecent.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;

import app.model.FavoriteRecord;

final public class MainTagClickListener2 implements View.OnClickListener {
    final ActMainNew activity;

    public MainTagClickListener2(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a FavoriteRecord; a null tag fails when record.id is read.
        FavoriteRecord record = (FavoriteRecord) activity.favorite3Text.getTag();
        ActMainNew.deleteRecent(activity, record.id);
    }
}
