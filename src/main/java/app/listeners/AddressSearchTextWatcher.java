/*
 * Filters the places list as the destination text changes, and swaps the favorites panel for the
 * results panel. It acts only while the map layout is hidden, the activity's action is 2 and
 * search is enabled. The before and after callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import adapters.DestinationFilter;
import br.com.telletec.taxion.ui.ActAddress;

public final class AddressSearchTextWatcher implements TextWatcher {

    public final ActAddress activity;

    public AddressSearchTextWatcher(ActAddress activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.mapLayout.getVisibility() != View.VISIBLE
                && activity.action == 2) {
            if (activity.searchEnabled) {
                new DestinationFilter(activity.placesAdapter).filter(
                        activity.destinyInput.getText().toString());

                // Any non-empty raw text, even a single space, shows the results panel; empty text
                // brings the favorites panel back.
                if (activity.destinyInput.getText().toString().length() > 0) {
                    activity.favoriteLayout.setVisibility(View.GONE);
                    activity.placeLayout.setVisibility(View.VISIBLE);

                } else {
                    activity.favoriteLayout.setVisibility(View.VISIBLE);
                    activity.placeLayout.setVisibility(View.GONE);

                }
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
