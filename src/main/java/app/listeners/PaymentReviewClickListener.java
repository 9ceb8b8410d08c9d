/*
 * On click, shows a notice dialog that asks the awaiting-review-price question and offers yes and
 * no buttons.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActPayment;

public final class PaymentReviewClickListener implements View.OnClickListener {
    public final ActPayment activity;

    public PaymentReviewClickListener(ActPayment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialog.showWithIcon(R.drawable.ic_notice, false, false);
        this.activity.dialog.setInfoText(this.activity.getString(R.string.lbl_msg_awaiting_review_price));
        // The two buttons differ only in the third argument, 1 for yes and 2 for no, and neither
        // passes an extra object.
        this.activity.dialog.setButtonAction(this.activity.getString(R.string.lbl_yes), 1, 1, null);
        this.activity.dialog.setButtonAction(this.activity.getString(R.string.lbl_no), 1, 2, null);
    }
}
