/*
 * Handles a click on the home shortcut, whose saved Place2 is kept as the home button's tag. If
 * the tag holds a non-empty address and action is not 1, that place becomes the destination and
 * the screen finishes. If action is 1, the place becomes the origin, focus moves to the
 * destination field and the suggestions are filtered again. If there is no saved address, the
 * address screen opens with request code 1000 and type 4, and the tag, which may be null, is
 * passed along.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;
import adapters.DestinationAdapter;
import adapters.DestinationFilter;
import app.model.Place2;

public final class AddressSearchClickListener implements View.OnClickListener {
    private final ActAddress address;

    @Override
    public void onClick(View view) {
        final Place2 tagValue = (Place2) address.homeButton.getTag();
        // The null check comes first, so a button with no tag goes straight to the address screen
        // without calling getDisplayAddress.
        if (tagValue != null && !tagValue.getDisplayAddress(false).equals("")) {
            if (address.action != 1) {
                address.destiny = tagValue;
                address.destinyInput.setText(tagValue.formattedAddress);
                address.finishWithResult(-1, true);
                return;
            }

            // searchEnabled stays false while the origin text changes and focus moves, and it is
            // set back to true before the manual filter below runs.
            address.searchEnabled = false;
            address.origin = tagValue;
            address.originInput.setText(tagValue.formattedAddress);
            address.destinyInput.requestFocus();
            address.destinyInput.setSelection(address.destinyInput.getText().length());
            address.searchEnabled = true;
            DestinationAdapter adapter = address.placesAdapter;

            // Re-running the filter with the text already in the destination field keeps the
            // suggestion list in step with that text after focus moves.
            new DestinationFilter(adapter).filter(address.destinyInput.getText().toString());
        } else {
            ActAddress.startAddressForResult(address, 1000, 4, tagValue);
        }
    }

    public AddressSearchClickListener(ActAddress address) {
        this.address = address;
    }
}
