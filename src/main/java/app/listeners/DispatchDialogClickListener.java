/*
 * Handles choices from the dispatch dialogs for one ride. requestIndex picks one of three dialog
 * layouts, and i is the position of the chosen entry. Each layout maps positions to actions on
 * ActDispatch: rating, showing the code, cancel-and-restart, returning the address, or chat.
 */
package app.listeners;

import android.content.DialogInterface;

import app.model.Ride2;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;

/**
 * Processa as ações exibidas nos diálogos de corrida e solicitação.
 */
public final class DispatchDialogClickListener implements DialogInterface.OnClickListener {
    public final ActDispatch dispatch;
    public final int requestIndex;
    public final Ride2 request;

    public DispatchDialogClickListener(int requestIndex, Ride2 request, ActDispatch dispatch) {
        this.dispatch = dispatch;
        this.requestIndex = requestIndex;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Layout 0 uses positions 0–4, layout 1 uses 0–1, and any other requestIndex uses 0–3. A
        // position outside the handled range does nothing.
        if (requestIndex == 0) {
            if (i == 0) {
                dispatch.openRating(request, 0);
            } else if (i == 1) {
                // Posting the code runnable through runOnUiThread keeps its view updates on the
                // main thread.
                dispatch.runOnUiThread(new DispatchCodeRunnable(dispatch, request.code));
            } else if (i == 2) {
                // The current request is cancelled, and cancelMonitor is cleared before
                // startDispatch, so the same ride is dispatched again with monitoring enabled.
                ActDispatch.cancelRequest(dispatch);
                dispatch.cancelMonitor = false;
                dispatch.startDispatch(request);
            } else if (i == 3) {
                ActDispatch.returnAddress(dispatch, request);
            } else if (i == 4) {
                // Chat opens only when chatEnabled is set; otherwise the no-message alert is
                // shown.
                if (App.appState.settings.chatEnabled) {
                    dispatch.openChat(request.code, request.name, request.photo);
                } else {
                    ActDispatch.showNoMessageAlert(dispatch);
                }
            }
        } else if (requestIndex == 1) {
            if (i == 0) {
                ActDispatch.returnAddress(dispatch, request);
            } else if (i == 1) {
                // In this layout chat opens directly, without looking at chatEnabled.
                dispatch.openChat(request.code, request.name, request.photo);
            }
        } else {
            if (i == 0) {
                dispatch.openRating(request, 0);
            } else if (i == 1) {
                dispatch.runOnUiThread(new DispatchCodeRunnable(dispatch, request.code));
                // After showing the code, the dialog restarts dispatch with the first history
                // entry if there is one. With an empty history, the screen finishes with result 1.
                if (dispatch.history.size() > 0) {
                    ActDispatch.cancelRequest(dispatch);
                    dispatch.cancelMonitor = false;
                    dispatch.startDispatch(dispatch.history.get(0));
                } else {
                    dispatch.finishWithResult(1);
                }
            } else if (i == 2) {
                ActDispatch.returnAddress(dispatch, request);
            } else if (i == 3) {
                if (App.appState.settings.chatEnabled) {
                    dispatch.openChat(request.code, request.name, request.photo);
                } else {
                    ActDispatch.showNoMessageAlert(dispatch);
                }
            }
        }
    }
}
