/*
 * On click, switches the dispatch screen back to its ongoing menu. It restores the layout, details
 * panel, footer and status from the saved dispatch status, or shows the loading layout when none
 * is saved. When a ride exists, it then refreshes it on the UI thread.
 */
package app.listeners;

import android.view.View;

import app.model.Ride;
import app.model.ScreenState;
import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchClickListener4 implements View.OnClickListener {
    public final ActDispatch dispatch;

    public DispatchClickListener4(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch.setMenuType(ScreenState.DispatchStatus.ONGOING);
        ScreenState status = this.dispatch.dispatchStatus;
        // A null dispatchStatus means nothing is saved yet, so only the loading layout is set.
        if (status != null) {
            this.dispatch.setLayoutType(status.loadState);
            this.dispatch.setDetailsType(status.panel, false);
            this.dispatch.setFootType(status.action);
            this.dispatch.applyStatus(this.dispatch.dispatchStatus);
        } else {
            this.dispatch.setLayoutType(ScreenState.LoadState.LOADING);
        }
        Ride ride = this.dispatch.ride;
        if (ride != null) {
            this.dispatch.runOnUiThread(new DispatchRefreshTask(this.dispatch, ride, false));
        }
    }
}
