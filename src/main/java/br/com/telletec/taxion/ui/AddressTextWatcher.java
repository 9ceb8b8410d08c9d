package br.com.telletec.taxion.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.SearchRequest;

/**
 * Starts a new place search on each edit of the destination text.
 */
public final class AddressTextWatcher implements TextWatcher {
    public final ActSolicitation solicitation;

    public AddressTextWatcher(ActSolicitation solicitation) {
        this.solicitation = solicitation;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        final Runnable task = new Runnable() {
            @Override
            public final void run() {
                final ActSolicitation activity = AddressTextWatcher.this.solicitation;

                // The search is centred on the current address; a null latitude or longitude
                // throws before the try block.
                final GeoCoordinate center = new GeoCoordinate(activity.address.getLatitude().doubleValue(),
                        activity.address.getLongitude().doubleValue());

                try {
                    if (activity.discoveryRequest != null) {
                        // Any search still running is cancelled so only the latest text produces
                        // results.
                        activity.discoveryRequest.cancel();
                    }

                    activity.discoveryRequest = new SearchRequest(activity.edtDestinationHere.getText().toString())
                            .setSearchCenter(center);

                    // Results are limited to 5 suggestions.
                    activity.discoveryRequest.setCollectionSize(5);

                    activity.discoveryRequest.execute(activity.new SearchListener());

                } catch (Exception exception) {
                    // Search errors are ignored
                }
            }
        };

        this.solicitation.runOnUiThread(task);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
