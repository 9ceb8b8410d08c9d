/*
 * Item click listener whose handler is empty, so taps on list items have no effect.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

public final class EmptyItemClickListener3 implements AdapterView.OnItemClickListener {
    public EmptyItemClickListener3() {
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    }
}
