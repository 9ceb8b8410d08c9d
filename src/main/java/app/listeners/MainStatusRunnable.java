/*
 * Copies one trip's payment details, captured at construction, into the main screen's views when
 * run. It sets the payment code text and a discount percentage badge, shows or hides the business
 * row with its code and company name, and picks a payment-type icon from the note code. The
 * business row is visible when the trip is confirmed or has a payment, and it is hidden only when
 * neither is true.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMainNew;
import app.model.TripDetails;

public final class MainStatusRunnable implements Runnable {
    private final TripDetails status;
    private final ActMainNew mainNew;

    @Override
    public void run() {
        mainNew.paymentText.setText(status.code);

        // A confirmed trip shows the business row with the closed-value label. If a payment is
        // present, the branch below then overwrites that label with the payment id.
        if (status.confirmed) {
            mainNew.findViewById(R.id.lytBussines).setVisibility(View.VISIBLE);
            ((TextView) mainNew.findViewById(R.id.txtCode)).setText(mainNew.getString(R.string.lbl_value_closed));
        }

        // Example: a count of 10 shows "10%". A count of zero or less hides the badge and clears
        // its text.
        if (status.count > 0) {
            mainNew.discountPaymentText.setVisibility(View.VISIBLE);
            mainNew.discountPaymentText.setText(status.count + "%");
        } else {
            mainNew.discountPaymentText.setVisibility(View.GONE);
            mainNew.discountPaymentText.setText("");
        }

        if (status.payment != null) {
            mainNew.findViewById(R.id.lytBussines).setVisibility(View.VISIBLE);
            final TextView codeView = (TextView) mainNew.findViewById(R.id.txtCode);
            // Example: id "42" with company name "Name" shows "42 - Name". A null or empty name
            // shows just "42".
            final String suffix = (status.payment.companyName == null || status.payment.companyName.equals(""))
                    ? ""
                    : " - " + status.payment.companyName;
            codeView.setText(status.payment.getId().concat(suffix));

            // Only a null company name triggers fetchRequiredFields for this payment id. An empty
            // name does not.
            if (status.payment.companyName == null) {
                mainNew.dispatchController.fetchRequiredFields(0, status.payment.getId(), "0", "0");
            }
        } else if (!status.confirmed) {
            mainNew.findViewById(R.id.lytBussines).setVisibility(View.GONE);
            ((TextView) mainNew.findViewById(R.id.txtCode)).setText("");
        }

        final ImageView icon = mainNew.paymentIcon;
        // A note that matches none of the codes below leaves iconRes at 0, and that value is
        // passed to setImageResource as it is.
        int iconRes = 0;

        // Codes are compared exactly and are case-sensitive, so "d" matches nothing. note must be
        // non-null, because equals is called on it.
        if (status.note.equals("D") || status.note.equals("D3") || status.note.equals("D1")
                || status.note.equals("D5") || status.note.equals("D4") || status.note.equals("D2")
                || status.note.equals("D0")) {
            iconRes = R.drawable.ic_dinheiro;
        } else if (status.note.equals("M") || status.note.equals("M2")) {
            iconRes = R.drawable.ic_master;
        } else if (status.note.equals("I") || status.note.equals("I2")) {
            iconRes = R.drawable.ic_visa;
        } else if (status.note.equals("V")) {
            iconRes = R.drawable.ic_voucher;
        } else if (status.note.equals("E")) {
            iconRes = R.drawable.ic_eticket;
        } else if (status.note.equals("W")) {
            iconRes = R.drawable.ic_wappa;
        } else if (status.note.equals("A") || status.note.equals("C1") || status.note.equals("C3")
                || status.note.equals("C") || status.note.equals("B") || status.note.equals("B3")
                || status.note.equals("C0") || status.note.equals("C2") || status.note.equals("CS")) {
            iconRes = R.drawable.ic_coopataxi_card;
        } else if (status.note.equals("X") || status.note.equals("X1") || status.note.equals("X3")
                || status.note.equals("X0") || status.note.equals("X2")) {
            iconRes = R.drawable.ic_americancard;
        } else if (status.note.equals("R")) {
            iconRes = R.drawable.ic_evoucher;
        } else if (status.note.equals("VA")) {
            iconRes = R.drawable.ic_voucher_a;
        } else if (status.note.equals("CH")) {
            iconRes = R.drawable.ic_cheque;
        } else if (status.note.equals("11") || status.note.equals("C4") || status.note.equals("C5")
                || status.note.equals("3") || status.note.equals("30")) {
            iconRes = R.drawable.ic_debito;
        } else if (status.note.equals("PP")) {
            iconRes = R.drawable.ic_paypal;
        } else if (status.note.equals("L") || status.note.equals("L1") || status.note.equals("L3")
                || status.note.equals("L0") || status.note.equals("L2") || status.note.equals("L4")
                || status.note.equals("L5")) {
            iconRes = R.drawable.ic_elo;
        } else if (status.note.equals("P")) {
            iconRes = R.drawable.ic_pix;
        }

        icon.setImageResource(iconRes);
    }

    public MainStatusRunnable(ActMainNew mainNew, TripDetails status) {
        this.mainNew = mainNew;
        this.status = status;
    }
}
