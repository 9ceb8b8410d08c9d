/*
 * Handles the keyboard action of the voucher code field. For action id 6, the value of
 * EditorInfo.IME_ACTION_DONE, it hides the keyboard, moves focus to the textFocus view and returns
 * true to consume the event. Any other action returns false, so the default handling still runs.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import app.net.AppUtils;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;

public final class VoucherEditorActionListener implements TextView.OnEditorActionListener
{
    public final ActVoucher voucher;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == 6)
        {
            // Uses the application instance as the context for hiding the keyboard rather than the
            // voucher screen.
            AppUtils.hideKeyboard(App.instance, voucher.codeField);
            voucher.textFocus.requestFocus();
            return true;
        }
        return false;
    }

    public VoucherEditorActionListener(ActVoucher voucher)
    {
        this.voucher = voucher;
    }
}
