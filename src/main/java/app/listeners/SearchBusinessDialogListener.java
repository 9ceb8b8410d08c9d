/*
 * Result callback for the message dialog on the business search screen. onUpdate with task 1 just
 * dismisses the dialog. Task 2 puts the dialog's typed value into the FormData extra, dismisses
 * the dialog and returns that data as the screen's result. onResult also dismisses, and the other
 * callbacks do nothing.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActSearchBusiness;
import app.model.FormData;
import app.model.ResultCallback;

public final class SearchBusinessDialogListener implements ResultCallback {
    private final ActSearchBusiness business;

    @Override
    public void onUpdate(int task, Object extra) {
        if (task == 1) {
            business.messageDialog.dismiss();
        } else if (task == 2) {
            // The extra must be a FormData, or the cast throws. A null extra fails on the next
            // line.
            final FormData formData = (FormData) extra;
            // The typed value is read before dismiss, while the dialog's field is still there to
            // read.
            formData.tag = business.messageDialog.valueText.getText().toString();
            business.messageDialog.dismiss();
            ActSearchBusiness.returnResult(business, formData);
        }
    }

    @Override
    public void onResult(int requestCode, Object data) {
        business.messageDialog.dismiss();
    }

    @Override
    public void onError(int operation) {}

    @Override
    public void onStatus(int status) {}

    @Override
    public void onChange(int field, Object value) {}

    @Override
    public void onDetails(Object gateway, Object method, Object total, String amount) {}

    public SearchBusinessDialogListener(ActSearchBusiness business) {
        this.business = business;
    }
}
