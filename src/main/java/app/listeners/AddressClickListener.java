/*
 * Handles a tap on the address screen's work button using the place stored as that button's tag. A
 * place with a non-empty display address becomes the origin when the screen's action is 1, and the
 * destination otherwise. A missing tag or a blank address opens the address screen again, with
 * request code 1001, to pick that place.
 */
package app.listeners;

import android.view.View;

import adapters.DestinationFilter;
import app.model.Place2;
import br.com.telletec.taxion.ui.ActAddress;

public final class AddressClickListener implements View.OnClickListener
{
    public final ActAddress address;

    public void onClick(View v)
    {
        Place2 place = (Place2) address.workButton.getTag();
        // A null tag and an empty display address both fall through to the final else.
        if (place != null && !place.getDisplayAddress(false)
                .equals(""))
            if (address.action == 1)
            {
                // searchEnabled is false only while the origin text is set and the cursor is moved
                // to the end of the destination field. It is true again before the filter runs
                // once on the current destination text.
                address.searchEnabled = false;
                address.origin = place;
                address.originInput.setText(place.formattedAddress);
                address.destinyInput.requestFocus();
                address.destinyInput.setSelection(address.destinyInput.getText()
                        .length());
                address.searchEnabled = true;
                new DestinationFilter(address.placesAdapter)
                        .filter(address.destinyInput.getText()
                                .toString());
            }
            else
            {
                address.destiny = place;
                address.destinyInput.setText(place.formattedAddress);
                // Finishes with -1, the value of Activity.RESULT_OK, once the destination is set.
                address.finishWithResult(-1, true);
            }
        else
            ActAddress.startAddressForResult(address, 1001, 5, place);
    }

    public AddressClickListener(ActAddress address)
    {
        this.address = address;
    }
}
