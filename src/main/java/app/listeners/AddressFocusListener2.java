/*
 * Focus handler for the destination field of the address screen. Gaining focus sets the screen
 * action to 2, shows the clear button, highlights the field and shows the map. Losing focus hides
 * the clear button and restores the plain style.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActAddress;

public final class AddressFocusListener2 implements View.OnFocusChangeListener
{
    public final ActAddress address;

    public AddressFocusListener2(ActAddress address)
    {
        this.address = address;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            address.action = 2;
            address.destinyClear.setVisibility(View.VISIBLE);
            address.setFieldStyle(R.id.lytDestiny, R.id.txtDestiny, R.drawable.mol_bottom_cornes_select, R.color.black);
            ActAddress.setMapVisible(address, true);
        }
        else
        {
            address.destinyClear.setVisibility(View.GONE);
            address.setFieldStyle(R.id.lytDestiny, R.id.txtDestiny, R.drawable.mol_bottom_cornes, R.color.gray_dark);
            // On losing focus, the screen finishes with RESULT_OK only when both origin and
            // destiny are set; otherwise it stays open.
            if (address.origin != null && address.destiny != null)
                address.finishWithResult(Activity.RESULT_OK, true);
        }
    }
}
