/*
 * Listener called by the voucher screen's dialog helper; only result and update do anything, and
 * the other callbacks have empty bodies.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;

import br.com.telletec.taxion.ui.ActVoucher;
import app.model.ResultCallback;

/**
 * Dialog result listener for ActVoucher.
 * Every result and update dismisses the dialog; result type 5 also opens the URL given as data.
 */
public final class VoucherDialogListener implements ResultCallback {

    public final ActVoucher voucher;

    public VoucherDialogListener(ActVoucher voucher) {
        this.voucher = voucher;
    }

    @Override public void onChange(int type, Object data) {}

    @Override public void onDetails(Object first, Object second, Object third, String text) {}

    @Override public void onError(int type) {}

    @Override public final void onResult(int type, Object data) {
        ActVoucher a = voucher;
        a.dialogHelper.dismiss();
        if (type == 5) {
            // Type 5 expects a String URL in data, and data of any other type throws
            // ClassCastException; if no installed app can open the URL, startActivity throws
            // ActivityNotFoundException.
            String url = (String) data;
            // The action string is Intent.ACTION_VIEW, so the URL opens in whatever app handles
            // it.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            a.startActivity(intent);
        }
    }

    @Override public void onStatus(int type) {}

    @Override public final void onUpdate(int type, Object data) {
        // Every update code dismisses, and the data is ignored.
        voucher.dialogHelper.dismiss();
    }
}
