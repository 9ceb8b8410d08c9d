/*
 * Refreshes area information for the solicitation screen, using the session's current coordinates
 * and the screen's selected car type.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public final class SolicitationRefreshTask implements Runnable {
    public final ActSolicitation solicitation;

    @Override
    public final void run() {
        // ensureToken runs before fetchAreaInfo. App.session must be non-null, because the
        // coordinate reads that follow go through it.
        this.solicitation.ctrDisp.ensureToken();
        this.solicitation.ctrDisp.fetchAreaInfo(-1, String.valueOf(App.session.getLatitude()), String.valueOf(App.session.getLongitude()), true, this.solicitation.typeCar, true);
    }

    public SolicitationRefreshTask(ActSolicitation actSolicitation) {
        this.solicitation = actSolicitation;
    }
}
