/*
 * Callback for the card registration screen that reacts to a single event: onCleared with SUCCESS
 * finishes the screen with result true. Every other callback method has an empty body, so those
 * events are ignored, and onCleared with any other result also does nothing.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActRegisterCard;

import app.model.ListItem;
import app.model.TaxiCallback;
import app.model.TaxiCallback.CallbackResult;

import java.util.ArrayList;
import java.util.List;

public final class RegisterCardCallback implements TaxiCallback {

    public final ActRegisterCard card;

    public RegisterCardCallback(ActRegisterCard card) {
        this.card = card;
    }

    @Override
    public final void onLogout() {
    }

    @Override
    public final void onAccepted(CallbackResult r) {
    }

    @Override
    public final void onSucceeded(CallbackResult r) {
    }

    @Override
    public final void onFailed(CallbackResult r) {
    }

    @Override
    public final void onProgress(CallbackResult r, int progress) {
    }

    @Override
    public final void onResponse(CallbackResult r, String message) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onAlert(CallbackResult r, String title, String message) {
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onRemoved(CallbackResult r) {
    }

    @Override
    public final void onDetails(CallbackResult r, String code, String ride) {
    }

    @Override
    public final void onCount(CallbackResult r, Integer count) {
    }

    @Override
    public final void onList(List list) {
    }

    @Override
    public final void onTimedOut(CallbackResult r) {
    }

    @Override
    public final void onRated(CallbackResult r) {
    }

    @Override
    public final void onStatusChanged(CallbackResult r) {
    }

    @Override
    public final void onSaved(CallbackResult r, Object payload) {
    }

    @Override
    public final void onChanged(CallbackResult r, Object payload) {
    }

    @Override
    public final void onObject(Object object) {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDispatchList(CallbackResult r,  ArrayList<ListItem> list) {
    }

    @Override
    public final void onRequested(CallbackResult r) {
    }

    @Override
    public final void onPayload(CallbackResult r, Object payload) {
    }

    @Override
    public final void onNoData() {
    }

    @Override
    public final void onCleared(CallbackResult r) {
        // Enum constants are compared by identity, which is exact for enums; a null result simply
        // fails the match.
        if (r == CallbackResult.SUCCESS) {
            card.finishWithResult(true);
        }
    }
}
