/*
 * A ResultCallback for places that require a listener where no reaction is wanted: all six methods
 * have empty bodies, so a dialog using it gets no dismiss or action from it.
 */
package app.listeners;

import app.model.ResultCallback;

/** ResultCallback that ignores every callback. */
public final class NoOpDialogListener implements ResultCallback {
    @Override public final void onChange(int i, Object o) {}
    @Override public final void onDetails(Object first, Object second, Object third, String text) {}
    @Override public final void onError(int i) {}
    @Override public final void onResult(int i, Object data) {}
    @Override public final void onStatus(int i) {}
    @Override public final void onUpdate(int i, Object data) {}
}
