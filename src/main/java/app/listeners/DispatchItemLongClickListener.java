/*
 * Long-click handler for the dispatch history list. A ride without a dispatch is started again,
 * and a ride that has one opens the history menu.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    public final ActDispatch dispatch;

    public DispatchItemLongClickListener(ActDispatch dispatch)
    {
        this.dispatch = dispatch;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Before a restart, the current dispatch is cleared and cancelMonitor is reset to false,
        // so startDispatch begins from a cleared state.
        if (dispatch.historyAdapter.rides.get(position).dispatch == null)
        {
            ActDispatch.clearDispatch(dispatch);
            dispatch.cancelMonitor = false;
            dispatch.startDispatch(dispatch.historyAdapter.rides.get(position));
        }
        else
        {
            ActDispatch.showHistoryMenu(0, dispatch.historyAdapter.rides.get(position), dispatch);
        }
        // Returning false reports the long click as not consumed.
        return false;
    }
}
