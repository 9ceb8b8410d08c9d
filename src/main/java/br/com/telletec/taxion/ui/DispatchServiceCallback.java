/*
 * Drives the polling of one ride for the dispatch service by reacting to client results and
 * updating the shared DispatchWorker state: messageId, corridaId, label, token, stopped and
 * active. onDetails starts a fetch when its result has ordinal 1. onResponse loads the ride and
 * hands it to every listener. It then raises alerts and tracking updates, and either stops the
 * service or sleeps and fetches again. Only onCancel, onDetails, onSucceeded and onResponse do any
 * work; the other callbacks are empty.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.model.ListItem;
import app.model.Ride;
import app.model.TaxiCallback;

public final class DispatchServiceCallback implements TaxiCallback {

    /**
     * Worker whose fields hold the polling state; each callback reads and writes them directly,
     * and stops or messages the service through it.
     */
    public final SerDispatch.DispatchWorker dispatchConnection;

    public DispatchServiceCallback(SerDispatch.DispatchWorker dispatchConnection) {
        this.dispatchConnection = dispatchConnection;
    }

    @Override
    public final void onCancel() {
        SerDispatch.notifyStarted(dispatchConnection.service);
    }

    @Override
    public final void onDetails(CallbackResult result, String corridaId, String detail) {
        Log.i(dispatchConnection.service.logTag, "onGetLastOS: " + corridaId + "|" + result);

        // This check runs before the result is handled, so setting active to false ends polling at
        // the next callback.
        if (!dispatchConnection.active) {
            dispatchConnection.service.stopSelf();
            return;
        }

        // Ordinal 1 refreshes messageId and requests dispatch info. Ordinals 3 and 4 send detail
        // with closed set to true, and any other ordinal sends it with closed set to false; both
        // then stop the service. A null detail sends no message but still stops it.
        switch (result.ordinal()) {
            case 1:
                dispatchConnection.messageId = dispatchConnection.client.getLastMessageId(corridaId);
                dispatchConnection.client.fetchInfoDispatch(corridaId, dispatchConnection.messageId);
                break;
            case 3:
            case 4:
                if (detail != null) {
                    SerDispatch.DispatchWorker.notifyMessage(dispatchConnection, detail, true);
                }

                dispatchConnection.service.stopSelf();
                break;
            default:
                if (detail != null) {
                    SerDispatch.DispatchWorker.notifyMessage(dispatchConnection, detail, false);
                }

                dispatchConnection.service.stopSelf();
                break;
        }
    }

    @Override
    public final void onSucceeded(CallbackResult result) {
        // Uses the stored corridaId rather than a parameter, then broadcasts sendAction with type
        // MESSAGE.
        dispatchConnection.messageId = dispatchConnection.client.getLastMessageId(dispatchConnection.corridaId);

        Intent intent = new Intent(SerDispatch.sendAction);
        intent.putExtra("type", SerDispatch.DispatchType.MESSAGE);
        dispatchConnection.service.sendBroadcast(intent);
    }

    @Override
    public final void onMessage(String message) {
        //do nothing
    }

    @Override
    public final void onHide() {
        //do nothing
    }

    @Override
    public final void onAlert(CallbackResult result, String message, String detail) {
        //do nothing
    }

    @Override
    public final void onRated(CallbackResult result) {
        //do nothing
    }

    @Override
    public final void onCount(CallbackResult result, Integer total) {
        //do nothing
    }

    @Override
    public final void onRequested(CallbackResult result) {
        //do nothing
    }

    @Override
    public final void onAccepted(CallbackResult result) {
        //do nothing
    }

    @Override
    public final void onFailed(CallbackResult result) {
        //do nothing
    }

    @Override
    public final void onStatusChanged(CallbackResult result) {
        //do nothing
    }

    @Override
    public final void onReset() {
        //do nothing
    }

    @Override
    public final void onTimedOut(CallbackResult result) {
        //do nothing
    }

    @Override
    public final void onLogout() {
        //do nothing
    }

    @Override
    public final void onNoData() {
        //do nothing
    }

    @Override
    public final void onChanged(CallbackResult result, Object item) {
        //do nothing
    }

    @Override
    public final void onRemoved(CallbackResult result) {
        //do nothing
    }

    @Override
    public final void onObject(Object object) {
        //do nothing
    }

    @Override
    public final void onSaved(CallbackResult result, Object item) {
        //do nothing
    }

    @Override
    public final void onList(List list) {
        //do nothing
    }

    @Override
    public final void onCleared(CallbackResult result) {
        //do nothing
    }

    @Override
    public final void onDispatchList(CallbackResult result, ArrayList<ListItem> items) {
        //do nothing
    }

    @Override
    public final void onPayload(CallbackResult result, Object payload) {
        //do nothing
    }

    @Override
    public final void onProgress(CallbackResult result, int progress) {
        //do nothing
    }

    @Override
    public final void onResponse(CallbackResult result, String corridaId) {
        Log.i(dispatchConnection.service.logTag, "onGetInfoDispatch: " + corridaId + "|" + result);

        if (!dispatchConnection.active) {
            dispatchConnection.service.stopSelf();
            return;
        }

        // The outer catch only logs, so an exception anywhere below, such as a null ride status,
        // ends this round without stopping the service.
        try {
            switch (result.ordinal()) {
                case 1:
                    Ride ride = dispatchConnection.client.loadRideData(corridaId);
                    Log.i(dispatchConnection.service.logTag, "onGetInfoDispatch: " + ride.status + "|" + dispatchConnection.label);

                    for (SerDispatch.DispatchListener o : dispatchConnection.listeners) {
                        o.onResult(ride);
                    }

                    // The alert fires only on a change into status T from a non-null label that is
                    // not T. Example: label A, then status T, sends the broadcast; label T, then
                    // T, does not; a null label does not. The intent is limited to this app's
                    // package.
                    if (ride.status.equals("T")) {
                        if (dispatchConnection.label != null) {
                            if (!dispatchConnection.label.equals("T")) {
                                dispatchConnection.service.sendBroadcast(new Intent("ALERT_DISPATCH").setPackage(dispatchConnection.service.getPackageName()));
                            }
                        }
                    }
                    // Assigned only after the comparison above, so the next response compares
                    // against this status as the previous one.
                    dispatchConnection.label = ride.status;

                    // Tracking is resent only when the new token is non-null, non-empty and
                    // differs from the token stored last round.
                    if (dispatchConnection.stopped) { //tracking already sent: send again when the token changes
                        if (ride.token != null && !ride.token.equals("") && !ride.token.equals(dispatchConnection.token)) {
                            dispatchConnection.client.updateDispatchTracking(ride.id, ride.detail);
                        }
                    }
                    // Tracking is sent when dispatchSettings exists and detail is not the literal
                    // string "null". It goes out the first time (stopped false), or whenever
                    // extraInfo is null, and stopped is then set.
                    if (App.appState.settings.dispatchSettings != null && !ride.detail.equals("null")) {
                        if (!dispatchConnection.stopped || ride.extraInfo == null) {
                            dispatchConnection.stopped = true;
                            dispatchConnection.client.updateDispatchTracking(ride.id, ride.detail);
                        }
                    }
                    // Stored after both tracking checks, so the comparison above always sees the
                    // previous round's token.
                    dispatchConnection.token = ride.token;

                    // Status Q, C or Z ends polling. Any other status waits on the calling thread,
                    // 5000 ms for A or T and 10000 ms otherwise, then requests again with a fresh
                    // messageId.
                    if (ride.status.equals("Q") || ride.status.equals("C") || ride.status.equals("Z")) {
                        dispatchConnection.service.stopSelf();
                    } else {
                        //failures while waiting for the next poll are ignored
                        try {
                            if (ride.status.equals("A") || ride.status.equals("T")) {
                                Thread.sleep(5000);
                            } else {
                                Thread.sleep(10000);
                            }
                            dispatchConnection.messageId = dispatchConnection.client.getLastMessageId(corridaId);
                            dispatchConnection.client.fetchInfoDispatch(corridaId, dispatchConnection.messageId);
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                // Ordinal 5 requests again at once with no wait; any other ordinal stops the
                // service.
                case 5:
                    dispatchConnection.messageId = dispatchConnection.client.getLastMessageId(corridaId);
                    dispatchConnection.client.fetchInfoDispatch(corridaId, dispatchConnection.messageId);
                    break;
                default:
                    dispatchConnection.service.stopSelf();
                    break;
            }
        } catch (Exception ex) {
            Log.i(dispatchConnection.service.logTag, "onGetInfoDispatch - Exception: " + ex.getMessage());
        }
    }
}
