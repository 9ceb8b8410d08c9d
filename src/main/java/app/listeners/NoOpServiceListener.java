/*
 * TaxiCallback in which every method has an empty body. It serves callers that must supply a
 * callback but have no use for any taxi service event, result or payload. Nothing is stored or
 * forwarded, so each event that arrives is simply dropped.
 */
package app.listeners;

import app.model.ListItem;
import app.model.TaxiCallback;

import java.util.ArrayList;
import java.util.List;

public final class NoOpServiceListener implements TaxiCallback {
    /**
     * Cancel, logout and reset notifications are dropped as well, so nothing reacts to them
     * through this listener.
     */
    @Override public final void onCancel() {}

    @Override public final void onResponse(CallbackResult result, String value) {}

    @Override public final void onAccepted(CallbackResult result) {}

    @Override public final void onMessage(String message) {}

    @Override public final void onDetails(CallbackResult result, String value, String value2) {}

    @Override public final void onCount(CallbackResult result, Integer count) {}

    @Override public final void onStatusChanged(CallbackResult result) {}

    @Override public final void onNoData() {}

    @Override public final void onAlert(CallbackResult result, String value, String value2) {}

    /**
     * SearchResultsListener handles onObject, but this listener ignores object results too.
     */
    @Override public final void onObject(Object o) {}

    @Override public final void onDispatchList(CallbackResult result, ArrayList<ListItem> items) {}

    @Override public final void onRequested(CallbackResult result) {}

    @Override public final void onPayload(CallbackResult result, Object data) {}

    @Override public final void onFailed(CallbackResult result) {}

    @Override public final void onSucceeded(CallbackResult result) {}

    @Override public final void onLogout() {}

    @Override public final void onTimedOut(CallbackResult result) {}

    @Override public final void onRemoved(CallbackResult result) {}

    @Override public final void onRated(CallbackResult result) {}

    @Override public final void onReset() {}

    /**
     * The raw List parameter matches the overridden signature, and its contents are never read.
     */
    @Override public final void onList(List list) {}

    @Override public final void onHide() {}

    @Override public final void onSaved(CallbackResult result, Object data) {}

    @Override public final void onCleared(CallbackResult result) {}

    @Override public final void onProgress(CallbackResult result, int progress) {}

    @Override public final void onChanged(CallbackResult result, Object data) {}
}
