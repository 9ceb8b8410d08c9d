/*
 * Click handler on the voucher screen that either just hides the keyboard or opens the business
 * search for a result.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import br.com.telletec.taxion.ui.ActSearchBusiness;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;

import app.net.AppUtils;

public final class VoucherSearchClickListener implements View.OnClickListener
{
    public final ActVoucher voucher;

    public VoucherSearchClickListener(ActVoucher voucher)
    {
        this.voucher = voucher;
    }

    public void onClick(View view)
    {
        // With a code typed and the code-name layout gone, the keyboard hides, focus moves to
        // textFocus, and no search opens.
        if (voucher.codeField.getText().toString().trim().length() > 0 && voucher.codeNameLayout.getVisibility() == View.GONE)
        {
            AppUtils.hideKeyboard(App.instance, voucher.codeField);
            voucher.textFocus.requestFocus();
            return;
        }
        String search = voucher.codeField.getText().toString();
        Intent intent = new Intent(voucher, ActSearchBusiness.class);
        // The search screen receives the field text, or an empty string, plus the position as
        // latitude and longitude strings; its result comes back under request code 101.
        intent.putExtra("search", TextUtils.isEmpty(search) ? "" : search);
        intent.putExtra("lat", String.valueOf(voucher.position.latitude));
        intent.putExtra("lng", String.valueOf(voucher.position.longitude));
        voucher.startActivityForResult(intent, 101);
    }
}
