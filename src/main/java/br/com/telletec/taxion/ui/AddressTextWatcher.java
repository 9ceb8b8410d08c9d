/*
 * Starts an address search whenever the watched text changes, on one of two screens. The
 * constructor used sets the other activity field to null, and onTextChanged branches on that. The
 * main screen searches txtBoxAddressHere around the App.session position. The solicitation screen
 * searches txtDestinationHere around its endereco coordinates. Each branch replaces the activity's
 * stored SearchRequest with a new one limited to five results and hands that activity's inner
 * callback to execute.
 */
package br.com.telletec.taxion.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.SearchRequest;

public final class AddressTextWatcher implements TextWatcher {
    /**
     * Each constructor sets the other field to null, so whichever field is non-null decides the
     * branch in onTextChanged.
     */
    public final ActSolicitation solicitation;
    public final ActMain main;

    public AddressTextWatcher(ActSolicitation solicitation) {
        this.solicitation = solicitation;
        this.main = null;
    }

    /**
     * The main screen's address field searches the same way, centred on the session address, and
     * its results go to ActMain.DiscoveryCallback.
     */
    public AddressTextWatcher(ActMain main) {
        this.solicitation = null;
        this.main = main;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (main != null) {
            // The search is posted with runOnUiThread; text-change callbacks normally arrive on
            // the UI thread, where it runs at once.
            main.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    final ActMain activity = AddressTextWatcher.this.main;
                    try {
                        final GeoCoordinate center = new GeoCoordinate(App.session.getLatitude().doubleValue(),
                                App.session.getLongitude().doubleValue());
                        if (activity.discovery != null) {
                            // The stored request is cancelled and then overwritten, so the
                            // activity only keeps a reference to the latest search.
                            activity.discovery.cancel();
                        }
                        activity.discovery = new SearchRequest(activity.txtBoxAddressHere.getText().toString())
                                .setSearchCenter(center);
                        activity.discovery.setCollectionSize(5);
                        activity.discovery.execute(activity.new DiscoveryCallback());
                    } catch (Exception exception) {
                        // Search errors are ignored
                    }
                }
            });
            return;
        }
        final Runnable task = new Runnable() {
            @Override
            public final void run() {
                final ActSolicitation activity = AddressTextWatcher.this.solicitation;

                // Unlike the main-screen branch, the centre is read outside the try, so an
                // exception here reaches the caller instead of being ignored.
                final GeoCoordinate center = new GeoCoordinate(activity.endereco.getLatitude().doubleValue(),
                        activity.endereco.getLongitude().doubleValue());

                try {
                    if (activity.setQuery != null) {
                        activity.setQuery.cancel();
                    }

                    activity.setQuery = new SearchRequest(activity.txtDestinationHere.getText().toString())
                            .setSearchCenter(center);

                    activity.setQuery.setCollectionSize(5);

                    activity.setQuery.execute(activity.new PlacesListener());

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
