/*
 * Passes a DiscountInfo to ActSolicitation's dispatch controller when run.
 */
package app.listeners;

import app.model.DiscountInfo;
import br.com.telletec.taxion.ui.ActSolicitation;

/**
 * Aplica o desconto da rota no controlador.
 */
public final class SolicitationRunnable2 implements Runnable {
    public final ActSolicitation solicitation;
    public final DiscountInfo route;

    public SolicitationRunnable2(ActSolicitation solicitation, DiscountInfo route) {
        this.solicitation = solicitation;
        this.route = route;
    }

    @Override
    public void run() {
        // The arguments are always 0 and true; only the DiscountInfo varies.
        solicitation.ctrDisp.fetchTaxiRequest(0, route, true);
    }
}
