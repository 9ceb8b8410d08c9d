/*
 * Opens the ride history menu for the dispatch screen's current ride. Status P or ZR selects flow
 * 1 and any other status selects flow 2; both branches look up the history by the same ride id.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActDispatch;
import app.model.Ride2;

public final class DispatchClickListener implements View.OnClickListener {

    public final ActDispatch dispatch;

    public DispatchClickListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public final void onClick(View v) {
        Ride2 ride;
        int flow;

        if (dispatch.ride.status.equals("P")
                || dispatch.ride.status.equals("ZR")) {
            flow = 1;
            ride = dispatch.findHistory(dispatch.corridaId);
        } else {
            flow = 2;
            ride = dispatch.findHistory(dispatch.corridaId);
        }

        ActDispatch.showHistoryMenu(flow, ride, dispatch);
    }
}
