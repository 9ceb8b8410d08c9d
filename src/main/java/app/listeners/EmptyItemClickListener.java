/*
 * Item click listener whose handler does nothing, so tapped rows trigger no action.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

public final class EmptyItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // do nothing...
    }
}
