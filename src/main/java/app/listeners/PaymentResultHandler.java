/*
 * Reacts to a payment method picked in the PaymentAdapter2 list by filling activity.payment and
 * choosing the next step. Voucher-type codes open the voucher screen. Otherwise the number of
 * saved cards and discount values decides between a confirmation dialog, a card or set-off
 * chooser, or finishing at once with finishWithPayment(true).
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPaymentNew;

import adapters.PaymentAdapter2;
import app.model.PaymentMethod;
import app.model.TripDetails;

final public class PaymentResultHandler implements PaymentAdapter2.PaymentListener {
    final ActPaymentNew activity;

    public PaymentResultHandler(ActPaymentNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onPaymentSelected(PaymentMethod method) {
        // payment is reused between selections; the lines below reset its payment and count so
        // they do not carry over from an earlier choice.
        if (activity.payment == null) {
            activity.payment = new TripDetails();
        }
        // code receives the method's description and note receives the method's code.
        activity.payment.code = method.description;
        activity.payment.note = method.code;
        activity.payment.payment = null;
        activity.payment.count = 0;
        // R, V, VA, A and E all take the voucher path.
        if (method.code.equals("R") || method.code.equals("V") || method.code.equals("VA") || method.code.equals("A") || method.code.equals("E")) {
            activity.openVoucher(activity.payment);
        } else if (method.code.equals("CS")) {
            // With no saved card the dialog, on action 8, asks a yes/no question instead of
            // finishing.
            if (method.cards.size() == 0) {
                activity.dialog.showWithIcon(R.drawable.ic_notice, false, false);
                activity.dialog.setInfoText(activity.getString(R.string.msg_solicitation_19));
                activity.dialog.showPrimaryAction(8, activity.getString(R.string.lbl_yes));
                activity.dialog.showSecondaryAction(8, activity.getString(R.string.lbl_no));
            } else if (method.cards.size() == 1) {
                activity.payment.origin = method.cards.get(0);
                // Example: discounts ["3"] sets count to 3 and finishes; ["3","6"] with
                // discountAllowed 1 opens set-off and returns without finishing; with any other
                // value count becomes 3.
                if (method.discounts.size() == 1) {
                    // parseInt throws NumberFormatException if the entry is not an integer string.
                    activity.payment.count = Integer.parseInt(method.discounts.get(0));
                } else if (activity.discountAllowed == 1) {
                    ActPaymentNew.openSetOff(activity, method);
                    return;
                } else {
                    if (!method.discounts.isEmpty()) {
                        activity.payment.count = Integer.parseInt(method.discounts.get(0));
                    }
                }
                activity.finishWithPayment(true);
            } else {
                ActPaymentNew.showPaymentMethodDialog(activity, method);
            }
        } else if (method.cards.size() > 0) {
            ActPaymentNew.showPaymentMethodDialog(activity, method);
        } else if (method.discounts.size() > 0) {
            activity.payment.origin = null;
            if (method.discounts.size() == 1) {
                activity.payment.count = Integer.parseInt(method.discounts.get(0));
            } else if (activity.discountAllowed == 1) {
                ActPaymentNew.openSetOff(activity, method);
                return;
            } else {
                activity.payment.count = Integer.parseInt(method.discounts.get(0));
            }
            activity.finishWithPayment(true);
        } else {
            // No card and no discount: origin and count are cleared and the screen finishes at
            // once.
            activity.payment.origin = null;
            activity.payment.count = 0;
            activity.finishWithPayment(true);
        }
    }
}
