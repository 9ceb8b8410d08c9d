/*
 * On click, opens the payment-type chooser when the usePaymentTypes setting is on, and the payment
 * list otherwise. The setting is read on every click, so a change takes effect on the next tap.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public final class SolicitationToggleClickListener2 implements View.OnClickListener {
    public final ActSolicitation activity;

    @Override
    public final void onClick(View view) {
        if (App.appState.settings.usePaymentTypes) {
            int defaultValue = ActSolicitation.DEFAULT_VALUE;
            this.activity.showPaymentTypes();
        } else {
            int defaultValue = ActSolicitation.DEFAULT_VALUE;
            this.activity.showPaymentList();
        }
    }

    public SolicitationToggleClickListener2(ActSolicitation actSolicitation) {
        this.activity = actSolicitation;
    }
}
