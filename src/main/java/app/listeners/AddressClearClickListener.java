/*
 * Clears the chosen destination when clicked. It drops the stored destination, empties its input,
 * reloads the places list and puts focus back in the input.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

public final class AddressClearClickListener implements View.OnClickListener {

    public final ActAddress address;

    public AddressClearClickListener(ActAddress address) {
        this.address = address;
    }

    @Override
    public final void onClick(View v) {
        address.destiny = null;
        address.destinyInput.setText("");
        address.loadPlacesAdapter();
        address.destinyInput.requestFocus();
    }
}
