/*
 * Item click listener whose handler does nothing, so list clicks are accepted and then ignored.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

public final class NoOpItemClickListener2 implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
