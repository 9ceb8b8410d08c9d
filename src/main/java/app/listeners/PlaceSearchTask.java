/*
 * Builds a new destination adapter for the place screen from its Places client, installs a no-op
 * prediction listener and attaches the adapter to the results list.
 */
package app.listeners;

import adapters.DestinationAdapter;
import br.com.telletec.taxion.ui.ActAddressPlace;

public final class PlaceSearchTask implements Runnable {

	public final ActAddressPlace place;

    public PlaceSearchTask(ActAddressPlace actPlace) {
       this.place = actPlace;
    }

	public final void run() {
		try {
        	// Exceptions are swallowed; if setAdapter is not reached, the list keeps its previous
        	// adapter.
        	place.addressAdapter = new DestinationAdapter(place, place.placesClient, false);
        	
        	// The listener field is static, so this replaces it for every DestinationAdapter.
        	DestinationAdapter.listener = new NoOpPredictionListener();
        	
        	place.searchResultsList.setAdapter(place.addressAdapter);
		} catch (Exception e) {
		}
	}
}
