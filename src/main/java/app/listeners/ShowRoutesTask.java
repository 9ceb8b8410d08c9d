/*
 * Passes the stored routes to a PolylineDrawRunnable run through runOnUiThread on the
 * MapsCallback's ActViewMaps, so run may be called from any thread.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActViewMaps;

import java.util.ArrayList;
import java.util.List;

public final class ShowRoutesTask implements Runnable {
		public final List routes;
		public final MapsCallback owner;
		public ShowRoutesTask(final MapsCallback owner, final ArrayList routes) {
			this.owner = owner;
			this.routes = routes;
		}
		@Override
		public void run() {
			final ActViewMaps owner = this.owner.activity;
			owner.runOnUiThread(new PolylineDrawRunnable(owner, this.routes));
		}

}
