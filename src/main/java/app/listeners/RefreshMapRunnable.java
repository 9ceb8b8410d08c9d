/*
 * Asks the new main screen's dispatch controller to fetch data for one map area, through
 * fetchTxOnDiscount with 0 and true as fixed arguments.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActMainNew;

import app.model.MapArea;

/**
 * The area given at construction is used as it stands when run() is called.
 */
public final class RefreshMapRunnable implements Runnable {
	public final ActMainNew maps;
	public final MapArea state;

	public RefreshMapRunnable(ActMainNew maps, MapArea state) {
		this.maps = maps;
		this.state = state;
	}

	@Override
    public void run() {
		final ActMainNew instance = maps;
		instance.dispatchController.fetchTxOnDiscount(0, state, true);
	}
}
