/*
 * Implements TaxiCallback for ActRating while reacting to only one event. Every callback body is
 * empty except onReset, so messages, results, lists, progress, failures and logout notices
 * delivered here have no effect.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActRating;

import app.model.ListItem;
import app.model.TaxiCallback;

import java.util.ArrayList;
import java.util.List;

public final class RatingCallbacks implements TaxiCallback {

	/**
	 * Screen that onReset closes; it is held for as long as this listener lives.
	 */
	public final ActRating rating;

	public RatingCallbacks(ActRating rating) {
		this.rating = rating;
	}
	
	/**
	 * Even onRated does nothing here, so a rating reported through this listener changes nothing
	 * on the screen.
	 */
	@Override public void onMessage(String message) {}
	@Override public void onResponse(CallbackResult result, String message) {}
	@Override public void onRated(CallbackResult result) {}
	@Override public void onObject(Object object) {}
	@Override public void onStatusChanged(CallbackResult result) { }
	@Override public void onPayload(CallbackResult result, Object payload) { }
	@Override public void onDetails(CallbackResult result, String title, String message) { }
	@Override public void onCount(CallbackResult result, Integer count) { }
	@Override public void onChanged(CallbackResult result, Object object) { }
	@Override public void onCleared(CallbackResult result) { }
	@Override public void onHide() { }
	@Override public void onNoData() { }
	@Override public void onFailed(CallbackResult result) { }
	@Override public void onAccepted(CallbackResult result) { }
	@Override public void onTimedOut(CallbackResult result) { }
	@Override public void onRemoved(CallbackResult result) { }
	@Override public void onDispatchList(CallbackResult result, ArrayList<ListItem> list) { }
	@Override public void onCancel() { }
	@Override public void onRequested(CallbackResult result) { }
	@Override public void onProgress(CallbackResult result, int progress) { }
	@Override public void onSaved(CallbackResult result, Object object) { }
	@Override public void onSucceeded(CallbackResult result) { }
	@Override public void onAlert(CallbackResult result, String title, String message) { }
	@SuppressWarnings("rawtypes") @Override public void onList(List list) { }
	
	/**
	 * The only callback that acts: it ends the rating screen through finishWithResult with 0,
	 * whatever the rating's state.
	 */
	@Override public void onReset() {
		rating.finishWithResult(0);
	}
	@Override
	public void onLogout() { }
}
