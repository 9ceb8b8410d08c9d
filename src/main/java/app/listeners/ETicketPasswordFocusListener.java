/*
 * Focus listener for the e-ticket password field on the voucher screen: focused it picks the
 * selected bottom-rounded background and black text, otherwise the plain background and dark gray
 * text, and passes both with the field's layout and text ids to ActVoucher.setCodeStyle.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActVoucher;

public final class ETicketPasswordFocusListener implements View.OnFocusChangeListener
{
    public final ActVoucher voucher;


    public ETicketPasswordFocusListener(ActVoucher voucher)
    {
        this.voucher = voucher;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // configura a aparência com o foco
        ActVoucher voucher = this.voucher;
        // Both hold resource ids, not resolved drawables or colors.
        int drawable, color;
        if (hasFocus)
        {
            drawable = R.drawable.mol_bottom_cornes_select;
            color = R.color.black;
        }
        else
        {
            drawable = R.drawable.mol_bottom_cornes;
            color = R.color.gray_dark;
        }
        voucher.setCodeStyle(R.id.lytPasswordETicket, R.id.txtPasswordETicket, drawable, color);

    }
}
