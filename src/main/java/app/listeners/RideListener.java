/*
 * Implements every TaxiCallback method for the voucher screen but gives a body only to onAlert,
 * which settles the company-name lookup started from the code field. The progress bar is hidden in
 * both outcomes, and the result decides whether the name is shown or the user is sent back to the
 * code field. The value argument of onAlert is never read, and the listener keeps no state apart
 * from the screen it changes.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActVoucher;

import app.model.ListItem;
import app.model.TaxiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback of the voucher screen; only the business-name lookup (onAlert) acts, the rest are empty.
 */
public final class RideListener implements TaxiCallback {
    /**
     * Screen whose views onAlert changes directly; the listener holds no other reference.
     */
    public final ActVoucher voucher;

    public RideListener(ActVoucher voucher) {
        this.voucher = voucher;
    }

    /**
     * SUCCESS shows the returned business name in place of the progress bar; any other result
     * hides the name row and sends focus back to the code field.
     */
    @Override
    public final void onAlert(CallbackResult result, String name, String value) {
        if (result == CallbackResult.SUCCESS) {
            voucher.codeNameLabel.setText(name);
            voucher.codeNameLabel.setVisibility(View.VISIBLE);
            // Hiding the progress bar in both branches ends the waiting state, whatever the
            // result.
            voucher.findViewById(R.id.pbProgress).setVisibility(View.GONE);
        } else {
            voucher.codeNameLabel.setVisibility(View.GONE);
            // On failure the whole name row is hidden, not just the label, so no name from an
            // earlier lookup stays visible.
            voucher.codeNameLayout.setVisibility(View.GONE);
            voucher.findViewById(R.id.pbProgress).setVisibility(View.GONE);
            // Returning focus to the code field lets the user correct the code right away.
            voucher.codeField.requestFocus();
        }
    }

    /**
     * This callback and all those below have empty bodies, so replies such as onResponse or
     * onFailed sent to this listener leave the voucher screen unchanged.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onResponse(CallbackResult result, String response) {
    }

    @Override
    public final void onAccepted(CallbackResult result) {
    }

    @Override
    public final void onMessage(String message) {
    }

    @Override
    public final void onDetails(CallbackResult result, String value1, String value2) {
    }

    @Override
    public final void onCount(CallbackResult result, Integer count) {
    }

    @Override
    public final void onStatusChanged(CallbackResult result) {
    }

    @Override
    public final void onNoData() {
    }

    @Override
    public final void onObject(Object payload) {
    }

    @Override
    public final void onDispatchList(CallbackResult result, ArrayList<ListItem> items) {
    }

    @Override
    public final void onRequested(CallbackResult result) {
    }

    @Override
    public final void onPayload(CallbackResult result, Object extra) {
    }

    @Override
    public final void onFailed(CallbackResult result) {
    }

    @Override
    public final void onSucceeded(CallbackResult result) {
    }

    @Override
    public final void onLogout() {
    }

    @Override
    public final void onTimedOut(CallbackResult result) {
    }

    @Override
    public final void onRemoved(CallbackResult result) {
    }

    @Override
    public final void onRated(CallbackResult result) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onList(List list) {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onSaved(CallbackResult result, Object optional) {
    }

    @Override
    public final void onCleared(CallbackResult result) {
    }

    @Override
    public final void onProgress(CallbackResult result, int progress) {
    }

    @Override
    public final void onChanged(CallbackResult result, Object newValue) {
    }
}
