/*
 * Runnable that asks the dispatch controller for the required fields of a query, passing index 0
 * and the voucher screen's position as latitude and longitude strings.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActVoucher;

public final class VoucherSearchTask implements Runnable
{
    public final ActVoucher voucher;
    public final String query;

    public VoucherSearchTask(ActVoucher voucher, String query)
    {
        this.voucher = voucher;
        this.query = query;
    }

    public void run()
    {
        voucher.dispatchController.fetchRequiredFields(0, query, String.valueOf(voucher.position.latitude), String.valueOf(voucher.position.longitude));
    }
}
