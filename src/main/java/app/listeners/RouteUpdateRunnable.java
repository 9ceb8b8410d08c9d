/*
 * Passes a DiscountInfo to ActMainNew's dispatch controller when run.
 */
package app.listeners;

import app.model.DiscountInfo;
import br.com.telletec.taxion.ui.ActMainNew;

/**
 * Aplica o desconto da rota no controlador.
 */
public final class RouteUpdateRunnable implements Runnable {
    public final ActMainNew mainNew;
    public final DiscountInfo route;

    public RouteUpdateRunnable(ActMainNew mainNew, DiscountInfo route) {
        this.mainNew = mainNew;
        this.route = route;
    }

    @Override
    public void run() {
        // The arguments are always 0 and true; only the DiscountInfo varies.
        mainNew.dispatchController.fetchTaxiRequest(0, route, true);
    }
}
