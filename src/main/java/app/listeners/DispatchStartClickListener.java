/*
 * Handles a tap by running a DispatchLocationTask for the dispatch screen on its UI thread.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchStartClickListener implements View.OnClickListener {

	public final ActDispatch dispatch;
	
    public DispatchStartClickListener(ActDispatch actDispatch) {
		this.dispatch = actDispatch;
    }

	public final void onClick(View view) {
		// runOnUiThread runs the task at once when it is called from the UI thread, which is where
		// click callbacks arrive.
		dispatch.runOnUiThread(new DispatchLocationTask(dispatch));
	}
}
