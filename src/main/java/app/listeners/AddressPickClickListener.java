/*
 * Click handler that opens the address picker for the place kept on the screen's work button,
 * passing ActAddress.startAddressForResult the screen, request code 1001, 5 and that place.
 */
package app.listeners;

import android.view.View;

import app.model.Place2;
import br.com.telletec.taxion.ui.ActAddress;

public final class AddressPickClickListener implements View.OnClickListener
{
	public final ActAddress address;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public AddressPickClickListener(ActAddress address)
	{
		this.address = address;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onClick(View v)
	{
		// abre o seletor de endereços com o endereço guardado no botão
		ActAddress address = this.address;
		// The button's tag must be a Place2 or null; a tag of any other type fails the cast with
		// ClassCastException.
		ActAddress.startAddressForResult(address, 1001, 5, (Place2) address.workButton.getTag());
	}

}
