/*
 * Taxi callback for the solicitation screen that acts on two events. onAlert updates the code name
 * label and progress bar by result: success shows the name and schedules focus, a contact result
 * asks a yes/no question, and anything else hides the code rows. onMessage receives an id and
 * either opens the dispatch screen for an immediate request or shows an info dialog. Every other
 * callback is empty.
 */
package app.listeners;

import android.content.Intent;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

import app.login.Helper;
import app.model.ListItem;
import app.model.TaxiCallback;
import app.model.TaxiCallback.CallbackResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SolicitationCallbackListener implements TaxiCallback {
    public final ActSolicitation solicitation;

    @Override
    public final void onAccepted(CallbackResult callbackResult) {
    }

    @Override
    public final void onAlert(CallbackResult callbackResult, String str, String str2) {
        // In each branch str becomes the label text. str2 is compared with "1" on success and
        // handed to the yes button in the contact case.
        CallbackResult callbackResult2 = CallbackResult.SUCCESS;
        if (callbackResult == callbackResult2) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the label appears while the progress bar is
            // removed.
            this.solicitation.lblCodeName.setVisibility(0);
            this.solicitation.findViewById(R.id.pbProgress).setVisibility(8);
            this.solicitation.lblCodeName.setText(str);
            // The required fields button shows only when the setting is on and str2 is exactly
            // "1"; a null str2 leaves it hidden.
            if (App.appState.settings.requiredFieldsEnabled && str2 != null && str2.equals("1")) {
                this.solicitation.btnCampoObrig.setVisibility(0);
            }
            // After 1000 ms, focus goes to txtEVoucher when the payment field reads E-VOUCHER in
            // any case, and to txtFocus otherwise; the uppercase uses the default locale.
            this.solicitation.scheduleFocus(this.solicitation.txtFormaPGTO.getText().toString().toUpperCase(Locale.getDefault()).equals("E-VOUCHER") ? R.id.txtEVoucher : R.id.txtFocus, 1000);
        } else if (callbackResult == CallbackResult.CONTACT_PLAYTAXI) {
            // Same label update as on success, but the user is asked before going on.
            this.solicitation.lblCodeName.setText(str);
            this.solicitation.lblCodeName.setVisibility(0);
            this.solicitation.findViewById(R.id.pbProgress).setVisibility(8);
            // The yes button carries action 5, value 1 and str2, and the no button shares action
            // 5.
            this.solicitation.dialogMain.showWithIcon(R.drawable.ic_notice, false, false);
            this.solicitation.dialogMain.setInfoText(this.solicitation.getString(R.string.msg_solicitation_16));
            this.solicitation.dialogMain.setButtonAction(this.solicitation.getString(R.string.lbl_yes), 5, 1, str2);
            this.solicitation.dialogMain.showSecondaryAction(5, this.solicitation.getString(R.string.lbl_no));
        } else {
            // Any other result, failure included, hides both code rows and returns focus to the
            // code field so a code can be entered again.
            this.solicitation.lblCodeName.setVisibility(8);
            this.solicitation.lytCodeName.setVisibility(8);
            this.solicitation.findViewById(R.id.pbProgress).setVisibility(8);
            this.solicitation.txtCode.requestFocus();
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onChanged(CallbackResult callbackResult, Object obj) {
    }

    @Override
    public final void onCleared(CallbackResult callbackResult) {
    }

    @Override
    public final void onCount(CallbackResult callbackResult, Integer num) {
    }

    @Override
    public final void onDetails(CallbackResult callbackResult, String str, String str2) {
    }

    @Override
    public final void onDispatchList(CallbackResult callbackResult, ArrayList<ListItem> arrayList) {
    }

    @Override
    public final void onFailed(CallbackResult callbackResult) {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onList(List list) {
    }

    @Override
    public final void onLogout() {
    }

    @Override
    public final void onMessage(String str) {
        // A null message or LIMIT_EXCEEDED is ignored. Any other string is passed on as the
        // corridaId extra.
        if (str != null && !str.equals("LIMIT_EXCEEDED")) {
            // Matching any of the three immediate labels in the scheduled field sends the user
            // straight to the dispatch screen.
            if (Helper.textEquals(this.solicitation.txtScheduled, "IMEDIATO") || Helper.trimmedTextEquals(this.solicitation.txtScheduled, "IMMEDIATE") || Helper.trimmedTextEquals(this.solicitation.txtScheduled, "INMEDIATO")) {
                ActSolicitation actSolicitation = this.solicitation;
                Intent intent = new Intent(actSolicitation, ActDispatch.class);
                intent.putExtra("corridaId", str);
                // The coordinates are sent as the int 0, not as doubles.
                intent.putExtra("latitude", 0);
                intent.putExtra("longitude", 0);
                // The dispatch screen is started with request code 310 before this screen finishes
                // with result 0.
                actSolicitation.startActivityForResult(intent, 310);
                this.solicitation.finishWithResult(0);
                return;
            }
            // Otherwise, an info dialog is shown whose only button is an OK under action 2.
            this.solicitation.dialogMain.showWithIcon(R.drawable.ic_info, false, false);
            this.solicitation.dialogMain.setInfoText(this.solicitation.getString(R.string.msg_solicitation_5));
            this.solicitation.dialogMain.showSecondaryAction(2, this.solicitation.getString(R.string.lbl_ok));
        }
    }

    @Override
    public final void onNoData() {
    }

    @Override
    public final void onObject(Object obj) {
    }

    @Override
    public final void onPayload(CallbackResult callbackResult, Object obj) {
    }

    @Override
    public final void onProgress(CallbackResult callbackResult, int i) {
    }

    @Override
    public final void onRated(CallbackResult callbackResult) {
    }

    @Override
    public final void onRemoved(CallbackResult callbackResult) {
    }

    @Override
    public final void onRequested(CallbackResult callbackResult) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onResponse(CallbackResult callbackResult, String str) {
    }

    @Override
    public final void onSaved(CallbackResult callbackResult, Object obj) {
    }

    @Override
    public final void onSucceeded(CallbackResult callbackResult) {
    }

    @Override
    public final void onStatusChanged(CallbackResult callbackResult) {
    }

    @Override
    public final void onTimedOut(CallbackResult callbackResult) {
    }

    public SolicitationCallbackListener(ActSolicitation actSolicitation) {
        this.solicitation = actSolicitation;
    }
}
