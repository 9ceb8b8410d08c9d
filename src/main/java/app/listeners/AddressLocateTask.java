/*
 * Shows the "locating" label in the address input and asks the location controller to geocode the
 * current map center again. It runs from a Timer, and the work moves to the UI thread because it
 * touches views and the map.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActAddress;

import java.util.TimerTask;

/**
 * Mostra o texto de localização e pede ao controlador o endereço da posição atual do mapa.
 */
public final class AddressLocateTask extends TimerTask {
    public final ActAddress address;
    public final int index;

    public AddressLocateTask(ActAddress address, int index) {
        this.address = address;
        this.index = index;
    }

    @Override
    public void run() {
        // The map camera is read when the task fires, not when it is scheduled, so geocoding uses
        // wherever the map sits at that moment.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                address.setLocatingText(address.addressInput, address.getString(R.string.lbl_locating));
                // index is passed to geocodeRetry unchanged.
                address.locationController.geocodeRetry(index, address.map.getCameraPosition().target);
            }
        };
        address.runOnUiThread(r);
    }
}
