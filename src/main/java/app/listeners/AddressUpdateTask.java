/*
 * Applies a looked-up place to the address screen, choosing the target first by the screen type
 * and only then by the mode given at construction. Screen types 3 and 4 store the place as the
 * auxiliary address. Any other screen routes it to the origin, the destination, or whichever of
 * the two the screen's action picks. Every path ends by switching the loading indicator off, and
 * since it touches views it must run on the UI thread.
 */
package app.listeners;

import android.widget.TextView;

import app.model.Place2;
import br.com.telletec.taxion.ui.ActAddress;

import maps.CameraUpdateFactory;

public final class AddressUpdateTask implements Runnable {
    public final ActAddress address;
    public final Place2 result;
    public final int mode;

    public AddressUpdateTask(int i, Place2 place2, ActAddress actAddress) {
        this.address = actAddress;
        this.result = place2;
        this.mode = i;
    }

    @Override
    public final void run() {
        String formattedAddress;
        if (this.address.screenType == 3) {
            this.address.auxAddress = this.result;
            this.address.addressInput.setText(this.result.getDisplayAddress(true));
        } else if (this.address.screenType == 4) {
            // The camera moves only when the old auxiliary address has longitude 0.0, the value
            // taken as unset; auxAddress must be non-null here because its location is read.
            if (this.address.auxAddress.location.longitude == 0.0d) {
                this.address.map.animateCamera(CameraUpdateFactory.newLatLng(this.result.location));
            }
            // The new place keeps the previously formatted address text
            formattedAddress = this.address.auxAddress.formattedAddress;
            this.address.auxAddress = this.result;
            this.result.formattedAddress = formattedAddress;
            this.address.addressInput.setText(this.result.getDisplayAddress(false));
        } else if (this.mode == 1) {
            this.address.origin = this.result;
            this.address.originInput.setText(this.result.getDisplayAddress(true));
            this.address.addressInput.setText(this.result.getDisplayAddress(true));
            this.address.map.animateCamera(CameraUpdateFactory.newLatLng(this.result.location));
        } else if (this.mode == 2) {
            this.address.destiny = this.result;
            this.address.destinyInput.setText(this.result.getDisplayAddress(true));
        } else if (this.mode == 3) {
            // Mode 3 sets the origin when action is 1 and the destination for any other action; a
            // mode outside 1 to 3 changes nothing but still hides the loading indicator.
            if (this.address.action == 1) {
                this.address.origin = this.result;
            } else {
                this.address.destiny = this.result;
            }
            this.address.addressInput.setText(this.result.getDisplayAddress(true));
        }
        ActAddress.toggleLoading(this.address, false);
    }
}
