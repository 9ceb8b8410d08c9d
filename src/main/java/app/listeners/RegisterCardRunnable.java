/*
 * Holds the registration activity and the card to send. The controller is read only when run is
 * called, so the controller current at that moment is used.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActRegisterCard;
import app.model.CreditCard;

/**
 * Submits a credit card through the activity's controller, ignoring errors.
 */
public final class RegisterCardRunnable implements Runnable {

    public final ActRegisterCard card;
    public final CreditCard item;

    public RegisterCardRunnable(ActRegisterCard activity, CreditCard item) {
        this.card = activity;
        this.item = item;
    }

    @Override public final void run() {
        try {
            card.controller.sendCredicard(this.item);
        } catch (Exception e) {}
    }
}
