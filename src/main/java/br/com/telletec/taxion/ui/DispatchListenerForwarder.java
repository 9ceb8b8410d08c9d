/*
 * Relays dispatch events to the listeners registered in the given SerDispatch. onStarted goes
 * through the static SerDispatch.notifyStarted. onResult and onMessage loop over
 * dispatch.listeners in list order and pass their arguments on unchanged.
 */
package br.com.telletec.taxion.ui;

import app.model.Ride;

public final class DispatchListenerForwarder implements SerDispatch.DispatchListener {

    public final SerDispatch dispatch;

    public DispatchListenerForwarder(SerDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public final void onStarted() {
        SerDispatch.notifyStarted(dispatch);
    }

    @Override
    public final void onResult(Ride ride) {
        for (SerDispatch.DispatchListener o : dispatch.listeners) {
            o.onResult(ride);
        }
    }

    @Override
    public final void onMessage(String message, boolean closed) {
        for (SerDispatch.DispatchListener o : dispatch.listeners) {
            o.onMessage(message, closed);
        }
    }
}
