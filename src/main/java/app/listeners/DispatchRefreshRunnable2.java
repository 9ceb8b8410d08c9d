/*
 * Asks the dispatch screen's controller for the latest ride unless monitoring has been cancelled.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchRefreshRunnable2 implements Runnable {
	public final ActDispatch dispatch;

	@Override
	public final void run() {
		try {
			if (!this.dispatch.cancelMonitor) {
				ActDispatch actDispatch = this.dispatch;
				actDispatch.dispatchController.fetchLastCorrida(0);
			}
		} catch (Exception unused) {
		}
	}

	public DispatchRefreshRunnable2(ActDispatch actDispatch) {
		this.dispatch = actDispatch;
	}
}
