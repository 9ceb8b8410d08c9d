/*
 * Asks the cards screen's controller to remove one credit card, ignoring any exception.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActCards;

import app.model.CreditCard;

public final class CardsLoadRunnable2 implements Runnable {
	public final ActCards cards;
	public final CreditCard task;

	public CardsLoadRunnable2(ActCards cards, CreditCard task) {
		this.cards = cards;
		this.task = task;
	}

	@Override
    public void run() {
		final ActCards instance = cards;
		// Any exception from the removal is swallowed, so a failure leaves no trace here.
		try {
			instance.controller.sendRemoveCredicard(task);
		} catch (Exception e) {
		}
	}
}
