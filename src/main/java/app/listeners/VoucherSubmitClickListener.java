/*
 * Validates the voucher screen's fields according to the payment note and, when they pass, returns
 * a PaymentBusiness to the caller. Notes V, VA and A need a code. R needs a code and, unless the
 * voucher password is optional in the settings, an e-voucher number and password. E needs an
 * e-ticket number and password, and any other note needs nothing. The first missing field shows an
 * alert for 3000 ms, takes focus, and no result is sent.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;

import app.login.Helper;
import app.model.PaymentBusiness;

public final class VoucherSubmitClickListener implements View.OnClickListener {

    public final ActVoucher voucher;

    public VoucherSubmitClickListener(ActVoucher voucher) {
        this.voucher = voucher;
    }

    @Override
    public final void onClick(View v) {
        final ActVoucher a = voucher;
        boolean isValid = true;

        // Within each branch the checks run in order and stop at the first empty field, so only
        // one alert shows per click.
        if (a.payment.note.equals("V") ||
                a.payment.note.equals("VA") || a.payment.note.equals("A")) {
            if (Helper.trimmedTextEquals(a.codeField, "")) {
                isValid = false;
                a.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
                a.dialogHelper.finishWithResult(
                        a.getString(R.string.msg_solicitation_10), -1, 3000, null);
                a.codeField.requestFocus();
            }
        } else if (a.payment.note.equals("R")) {
            // For R the code is always required, and the two e-voucher fields are skipped when
            // voucherPasswordOptional is true. Example: with the code filled, the e-voucher empty
            // and the flag false, msg_solicitation_11 is shown and the e-voucher field takes
            // focus.
            if (Helper.trimmedTextEquals(a.codeField, "")) {
                isValid = false;
                a.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
                a.dialogHelper.finishWithResult(
                        a.getString(R.string.msg_solicitation_10), -1, 3000, null);
                a.codeField.requestFocus();
            } else if (Helper.trimmedTextEquals(a.eVoucherField, "")
                    && !App.appState.settings.voucherPasswordOptional) {
                isValid = false;
                a.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
                a.dialogHelper.finishWithResult(
                        a.getString(R.string.msg_solicitation_11), -1, 3000, null);
                a.eVoucherField.requestFocus();
            } else if (Helper.trimmedTextEquals(a.eVoucherPasswordField, "")
                    && !App.appState.settings.voucherPasswordOptional) {
                isValid = false;
                a.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
                a.dialogHelper.finishWithResult(
                        a.getString(R.string.msg_solicitation_12), -1, 3000, null);
                a.eVoucherPasswordField.requestFocus();
            }
        } else if (a.payment.note.equals("E")) {
            if (Helper.trimmedTextEquals(a.eTicketField, "")) {
                isValid = false;
                a.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
                a.dialogHelper.finishWithResult(
                        a.getString(R.string.msg_solicitation_23), -1, 3000, null);
                a.eTicketField.requestFocus();
            } else if (Helper.trimmedTextEquals(a.eTicketPasswordField, "")) {
                isValid = false;
                a.dialogHelper.showWithIcon(R.drawable.ic_alert, false, false);
                a.dialogHelper.finishWithResult(
                        a.getString(R.string.msg_solicitation_12), -1, 3000, null);
                a.eTicketPasswordField.requestFocus();
            }
        }

        if (isValid) {
            final PaymentBusiness paymentBusiness;

            // The note decides which fields go into the result. R sends the code, code name,
            // e-voucher and password. E sends an empty code and name with the e-ticket pair. Every
            // other note sends the code and code name with null for the other two.
            if (a.payment.note.equals("R")) {
                paymentBusiness = new PaymentBusiness(
                        a.codeField.getText().toString(), a.codeNameLabel.getText().toString(),
                        a.eVoucherField.getText().toString(), a.eVoucherPasswordField.getText().toString());
            } else if (a.payment.note.equals("E")) {
                paymentBusiness = new PaymentBusiness(
                        "", "",
                        a.eTicketField.getText().toString(), a.eTicketPasswordField.getText().toString());
            } else {
                paymentBusiness = new PaymentBusiness(
                        a.codeField.getText().toString(), a.codeNameLabel.getText().toString(), null, null);
            }

            // When the activity holds a business, its notes, reference and tag are copied onto the
            // result.
            if (a.business != null) {
                paymentBusiness.notes = a.business.notes;
                paymentBusiness.reference = a.business.reference;
                paymentBusiness.tag = a.business.tag;
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("paymentBusiness", paymentBusiness);
            intent.putExtras(bundle);
            // -1 is Activity.RESULT_OK, so the caller receives the parcel under the key
            // paymentBusiness. The slide animation is set right after finish to replace the
            // default transition.
            a.setResult(-1, intent);
            a.finish();
            a.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }
}
