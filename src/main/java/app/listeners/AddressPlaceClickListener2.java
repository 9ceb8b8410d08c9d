/*
 * When clicked, opens the address-place screen with an empty address extra and expects its result
 * under request code 1005.
 */
package app.listeners;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.ActAddressPlace;
import br.com.telletec.taxion.ui.App;

public final class AddressPlaceClickListener2 implements View.OnClickListener {
    public final ActAddress address;

    public AddressPlaceClickListener2(ActAddress activity) {
        this.address = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(App.instance,
                ActAddressPlace.class);
        // The cast selects the Parcelable overload of putExtra, so the address key is present but
        // holds null.
        intent.putExtra("address", (Parcelable) null);
        this.address.startActivityForResult(intent, 1005);
    }
}
