/*
 * Click handler that starts ActAddressPlace for a result, handing it the screen's auxiliary Place2
 * under the extra key "address"; the outcome comes back to ActAddress's onActivityResult tagged
 * with request code 1002.
 */
package app.listeners;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import app.model.Place2;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActAddressPlace;
import br.com.telletec.taxion.ui.App;

public final class AddressPlaceClickListener implements View.OnClickListener
{
	public final ActAddress address;

	//----------------------------------------------------------------------------------------------

	/** Constructor principal. */
	public AddressPlaceClickListener(ActAddress address)
	{
		this.address = address;
	}

	//----------------------------------------------------------------------------------------------

	@Override public final void onClick(View v)
	{
		// abre a tela de seleção de um local
		ActAddress address = this.address;
		Place2 aux = address.auxAddress;
		// The intent is built on the application instance, while the activity launches it, so the
		// result still returns to that activity.
		Intent intent = new Intent(App.instance, ActAddressPlace.class);
		// The cast selects the Parcelable overload of putExtra; a null auxAddress is stored as a
		// null extra.
		intent.putExtra("address", (Parcelable) aux);
		address.startActivityForResult(intent, 1002);
	}

}
