/*
 * Item click listener whose handler is empty, so taps on list items have no effect.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

/**
 * Ignora cliques nos itens.
 */
public final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long cacheHint) {
    }
}
