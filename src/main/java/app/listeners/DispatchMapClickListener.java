/*
 * Switches the dispatch panel to map mode and then recenters the map half a second later.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;

import app.model.ScreenState;
import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchMapClickListener implements View.OnClickListener {

	public final ActDispatch dispatch;
	
    public DispatchMapClickListener(ActDispatch actDispatch) {
		this.dispatch = actDispatch;
    }

	public final void onClick(View view) {
        ScreenState.PanelMode panelMode = ScreenState.PanelMode.MAP;
		dispatch.setDetailsType(panelMode, true);
		// The Handler is bound to the looper of the calling thread, so centerMap runs 500 ms later
		// on that thread, after setDetailsType has returned. The null argument leaves the choice
		// of target to centerMap.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				dispatch.centerMap(null);
			}
		}, 500);
	}
}
