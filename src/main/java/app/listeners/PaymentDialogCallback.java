/*
 * Reacts to the payment screen's dialog. Any result or update closes the dialog, and a result of 8
 * also opens card registration for the screen's current position. The other callbacks are empty.
 */
package app.listeners;

import android.content.Intent;

import app.model.ResultCallback;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActRegisterCard;

public final class PaymentDialogCallback implements ResultCallback {
    public final ActPaymentNew activity;
    @Override
    public final void onDetails(Object obj, Object obj2, Object obj3, String str) {
    }

    @Override
    public final void onError(int i) {
    }

    @Override
    public final void onChange(int i, Object obj) {
    }

    @Override
    public final void onResult(int i, Object obj) {
        ActPaymentNew actPaymentNew = this.activity;
        actPaymentNew.dialog.dismiss();
        if (i != 8) {
            return;
        }
        Intent intent = new Intent(actPaymentNew, (Class<?>) ActRegisterCard.class);
        intent.setFlags(android.R.id.background);
        // Latitude and longitude travel as separate double extras named lat and lng.
        intent.putExtra("lat", actPaymentNew.position.latitude);
        intent.putExtra("lng", actPaymentNew.position.longitude);
        // Request code 106 identifies this launch when the card screen returns its result to the
        // payment activity.
        actPaymentNew.startActivityForResult(intent, 106);
    }

    @Override
    public final void onStatus(int i) {
    }

    @Override
    public final void onUpdate(int i, Object obj) {
        this.activity.dialog.dismiss();
    }

    public PaymentDialogCallback(ActPaymentNew actPaymentNew) {
        this.activity = actPaymentNew;
    }
}
