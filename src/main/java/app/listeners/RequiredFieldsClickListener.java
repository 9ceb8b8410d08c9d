/*
 * Checks on click that every required field holds a value. It finishes the screen with true when
 * all are filled, or shows an alert with a message for three seconds when any is blank.
 */
package app.listeners;

import android.view.View;

import app.model.ItemLabel;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActRequiredFields;

public final class RequiredFieldsClickListener implements View.OnClickListener {
    public final ActRequiredFields requiredFields;

    public RequiredFieldsClickListener(ActRequiredFields actRequiredFields) {
        this.requiredFields = actRequiredFields;
    }

    @Override
    public final void onClick(View v) {
        boolean validated = true;
        for (int i = 0; i < this.requiredFields.adapter.getCount(); i++) {
            // Whitespace-only values count as blank, and the loop stops at the first one; with
            // zero items the check passes at once. Each item's extra must be non-null.
            if (((ItemLabel) this.requiredFields.adapter.getItem(i)).extra.trim().equals("")) {
                validated = false;
                break;
            }
        }
        if (validated) {
            this.requiredFields.finishWithResult(true);
            return;
        }
        this.requiredFields.dialog.showWithIcon(R.drawable.ic_alert, false, false);
        this.requiredFields.dialog.finishWithResult(this.requiredFields.getString(R.string.msg_solicitation_18), -1, 3000, null);
    }
}
