/*
 * Opens a dialog listing the entries in settings.places through a CardListAdapter. The user's pick
 * goes to PaymentMethodClickListener.
 */
package app.listeners;

import android.view.View;
import android.widget.ListAdapter;

import adapters.CardListAdapter;
import androidx.appcompat.app.AlertDialog;
import br.com.telletec.taxion.ui.ActPayment;
import br.com.telletec.taxion.ui.App;

/**
 * Abre um diálogo com a lista de cartões das configurações.
 */
public final class PaymentClickListener3 implements View.OnClickListener {
    public final ActPayment payment;

    public PaymentClickListener3(ActPayment payment) {
        this.payment = payment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(payment);
        // The adapter is built with false as its third argument, unlike the card screen, which
        // passes true.
        ListAdapter adapter = new CardListAdapter(payment, App.appState.settings.places, false, null);
        // Each tap on a row calls PaymentMethodClickListener with the row position.
        builder.setAdapter(adapter, new PaymentMethodClickListener(payment));
        builder.create().show();
    }
}
