/*
 * Text watcher that filters the places list as the origin field changes. It also switches between
 * the favorites list and the places list depending on whether the field is empty.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import br.com.telletec.taxion.ui.ActAddress;

import adapters.DestinationFilter;

public final class AddressSearchWatcher implements TextWatcher
{
    public final ActAddress address;

    public AddressSearchWatcher(ActAddress address)
    {
        this.address = address;
    }

    public void afterTextChanged(Editable s)
    {

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Filtering runs only while the map is hidden, the screen action is 1 and search is
        // enabled; in any other state typing is ignored.
        if (address.mapLayout.getVisibility() != View.VISIBLE && address.action == 1 && address.searchEnabled)
        {
            new DestinationFilter(address.placesAdapter).filter(address.originInput.getText().toString());
            // Non-empty text shows places and hides favorites, so clearing the field brings the
            // favorites back.
            if (address.originInput.getText().toString().length() > 0)
            {
                address.favoriteLayout.setVisibility(View.GONE);
                address.placeLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                address.favoriteLayout.setVisibility(View.VISIBLE);
                address.placeLayout.setVisibility(View.GONE);
            }
        }
    }
}
