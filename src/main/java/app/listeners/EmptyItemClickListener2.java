/*
 * List item click handler that ignores every click, so item taps do nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

public final class EmptyItemClickListener2 implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    }
}
