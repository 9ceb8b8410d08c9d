/*
 * Opens the address picker from the address screen and seeds it with the place stored on the home
 * button.
 */
package app.listeners;

import android.view.View;

import app.model.Place2;
import br.com.telletec.taxion.ui.ActAddress;

public final class AddressClickListener2 implements View.OnClickListener {

    public final ActAddress address;

    public AddressClickListener2(ActAddress actAddress) {
		this.address = actAddress;
    }

	public final void onClick(View view) {
		// The home button's tag must hold a Place2 or null; the values 1000 and 4 are passed
		// through as given.
		ActAddress.startAddressForResult(address, 1000, 4, (Place2) address.homeButton.getTag());
	}
}
