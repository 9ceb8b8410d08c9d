/*
 * Restarts dispatch for the ride tapped in the history list.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActDispatch;

import adapters.HistoryListAdapter;
import app.model.Ride2;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
	public final ActDispatch dispatch;

	public ItemClickListener(ActDispatch dispatch) {
		this.dispatch = dispatch;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The current dispatch is cleared and monitoring is re-enabled before the new dispatch
		// starts.
		ActDispatch.clearDispatch(dispatch);
		dispatch.cancelMonitor = false;
		HistoryListAdapter adapter = dispatch.historyAdapter;
        Ride2 ride = null;
		// A failed lookup, such as a position outside the list, is swallowed, and startDispatch
		// then receives null.
		try {
			ride = adapter.rides.get(position);
		} catch (Exception e) {
		}
		dispatch.startDispatch(ride);
	}
}
