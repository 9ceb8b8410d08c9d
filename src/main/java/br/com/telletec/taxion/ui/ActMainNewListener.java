/*
 * Receives TaxiCallback events for an ActMainNew screen and turns a few of them into changes on
 * that activity; every other callback has an empty body. A non-null message resets the screen to
 * solicitation and launches ActDispatch with the message as the ride id. A count can open payment.
 * A list replaces the activity's marker list, and a changed value toggles ride sharing. All state
 * lives in the shared activity fields.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

import java.util.ArrayList;
import java.util.List;

import app.model.ListItem;
import app.model.TaxiCallback;

public final class ActMainNewListener implements TaxiCallback {
    public final ActMainNew activity;

    public ActMainNewListener(ActMainNew activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAccepted(CallbackResult result) {

    }

    @Override
    public final void onMessage(String message) {
        if (message != null) {
            // runOnUiThread runs the reset at once when already on the UI thread and queues it
            // otherwise, so the reset can finish after ActDispatch has been started.
            activity.runOnUiThread(new SolicitationResetTask(activity));
            final Intent intent = new Intent(activity, ActDispatch.class);
            intent.putExtra("corridaId", message);
            // The literal 0 picks the int overload of putExtra, so these two extras are ints, not
            // doubles.
            intent.putExtra("latitude", 0);
            intent.putExtra("longitude", 0);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onResponse(CallbackResult result, String response) {

    }

    @Override
    public final void onDetails(CallbackResult result, String label, String details) {

    }

    @Override
    public final void onCount(CallbackResult result, Integer count) {
        // Matches by ordinal, so only the constant at position 1 of CallbackResult opens payment;
        // reordering that enum changes which result does this.
        if (result.ordinal() == 1) {
            activity.openPayment(count);
        }
    }

    @Override
    public final void onLogout() {
        activity.dialog.dismiss();
    }

    @Override
    public final void onStatusChanged(CallbackResult result) {

    }

    @Override
    public final void onNoData() {

    }

    @Override
    public final void onAlert(CallbackResult result, String message, String code) {
        if (result == CallbackResult.SUCCESS) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ((TextView) activity.findViewById(R.id.txtCode)).setText(((TextView) activity.findViewById(R.id.txtCode)).getText().toString().concat(" - ").concat(message));
                }
            });
        }
    }

    @Override
    public final void onObject(Object f) {

    }

    @Override
    public final void onDispatchList(CallbackResult result, ArrayList<ListItem> l) {

    }

    @Override
    public final void onRequested(CallbackResult result) {

    }

    @Override
    public final void onPayload(CallbackResult result, Object payload) {

    }

    @Override
    public final void onFailed(CallbackResult result) {

    }

    @Override
    public final void onSucceeded(CallbackResult result) {

    }

    @Override
    public final void onTimedOut(CallbackResult result) {

    }

    @Override
    public final void onList(List values) {
        // The new list is always stored, with the previous one kept in makersOld, but markers are
        // redrawn only while the screen is not ROUTE.
        activity.makersOld = activity.makers;
        activity.makers = values;
        if (activity.actionScreen != ActMainNew.ScreenAction.ROUTE) {
            ActMainNew.updateMakers(activity, values);
        }
    }

    @Override
    public final void onRemoved(CallbackResult result) {

    }

    @Override
    public final void onRated(CallbackResult result) {

    }

    @Override
    public final void onSaved(CallbackResult result, Object values) {

    }

    @Override
    public final void onCleared(CallbackResult result) {

    }

    @Override
    public final void onProgress(CallbackResult result, int code) {

    }

    @Override
    public final void onReset() {

    }

    @Override
    public final void onHide() {

    }

    @Override
    public final void onChanged(CallbackResult result, Object values) {
        if (result == CallbackResult.SUCCESS) {
            // values must be a non-null Integer; 1 turns sharing on and any other number turns it
            // off before the branch below reads the flag.
            activity.ride.details.sharing = ((Integer)values == 1);
            if (activity.ride.details.sharing) {
                activity.openAddress(2003, 3, 1, activity.ride.origin);
            } else {
                activity.showMessage("Essa regi\u00e3o solicitada n\u00e3o permite desconto!", 20, null, "OK");
            }
        } else {
            // Any result other than SUCCESS lands here and leaves the sharing flag as it was.
            activity.showMessage("N\u00e3o foi poss\u00edvel validar a forma de pagamento, tente mais tarde!", -1, null, "OK");
        }
    }

    @Override
    public final void onCancel() {

    }
}
