/*
 * Sends a dispatch request with the stored string through the dispatch screen's controller and
 * swallows any error.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchStringRunnable2 implements Runnable {
	public final ActDispatch dispatch;
	public final String value;

	@Override
	public final void run() {
		try {
			ActDispatch actDispatch = this.dispatch;
			actDispatch.dispatchController.sendDispatchTripulado(this.value);
		} catch (Exception unused) {
		}
	}

	public DispatchStringRunnable2(ActDispatch actDispatch, String str) {
		this.dispatch = actDispatch;
		this.value = str;
	}
}
