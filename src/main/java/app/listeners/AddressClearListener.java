/*
 * Click handler that clears the origin on the address screen: it drops the chosen origin, empties
 * the input, reloads the places adapter and gives focus back to the origin field.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

public final class AddressClearListener implements View.OnClickListener
{
    public final ActAddress address;

    public AddressClearListener(ActAddress address)
    {
        this.address = address;
    }

    public void onClick(View v)
    {
        address.origin = null;
        address.originInput.setText("");
        address.loadPlacesAdapter();
        address.originInput.requestFocus();
    }
}
