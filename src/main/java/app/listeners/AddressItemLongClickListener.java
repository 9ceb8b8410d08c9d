package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActAddress;
import app.model.Favorite;

/**
 * Long press on a favorite list item: hands the item to AddressSolicitationRunnable on the UI thread.
 */
public final class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final ActAddress address;

    public AddressItemLongClickListener(ActAddress address) {
        this.address = address;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ActAddress activity = address;
        // position indexes the favorites adapter; the item is cast straight to Favorite, so the
        // adapter must hold only Favorite objects.
        Favorite fav = (Favorite) activity.favoritesAdapter.getItem(position);
        // Fails with a NullPointerException here if the activity is null, before any runnable is
        // queued.
        activity.getClass();
        activity.runOnUiThread(new AddressSolicitationRunnable(activity, fav));
        // Returning true consumes the long press, so no regular item click follows it.
        return true;
    }
}
