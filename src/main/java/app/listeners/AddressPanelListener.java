/*
 * Drives the address screen's loading state and address text from touches on its custom map
 * layout. onTouchDown clears the screen's shared ready flag, cancels any pending lookup and shows
 * a waiting label. onTouchMove sets ready, which lets onTouchUp tell a drag from a plain tap.
 * After a drag with a map present, onTouchUp schedules a lookup task to run one second later.
 * After a tap, it restores the address text that was shown before, and every touch-up ends with
 * ready cleared.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.model.ClsCustomRelativeLayout;
import br.com.telletec.taxion.ui.ActAddress;

import java.util.Timer;

public final class AddressPanelListener implements ClsCustomRelativeLayout.TouchListener {
    private final ActAddress address;

    @Override
    public void onTouchDown() {
        address.ready = false;
        // Cancelling here keeps a lookup queued by an earlier drag from running after this new
        // touch has begun.
        if (address.searchTimer != null) {
            address.searchTimer.cancel();
        }
        ActAddress.toggleLoading(address, true);
        final String waitingMessage = address.getString(R.string.lbl_waiting);
        address.setLocatingText(address.addressInput, waitingMessage);
    }

    @Override
    public void onTouchMove() {
        address.ready = true;
    }

    @Override
    public void onTouchUp() {
        if (address.ready) {
            // Reached only after a drag. Without a map, no lookup is scheduled and the loading
            // indicator is simply hidden.
            if (address.map != null && address.ready) {
                final int target = address.screenType;

                if (address.searchTimer != null) {
                    address.searchTimer.cancel();
                }
                // A fresh Timer is made for each drag because a cancelled Timer cannot schedule
                // again. The screen type is read at release and passed to the task, which runs
                // after 1000 ms.
                address.searchTimer = new Timer();
                address.searchTimer.schedule(new AddressLocateTask(address, target), 1000);
            } else {
                ActAddress.toggleLoading(address, false);
            }
        } else {
            // A tap restores the text by screen type. Type 1 shows origin when action is 1 and
            // destiny otherwise, type 4 shows auxAddress with the false flag, and every other type
            // shows auxAddress with true.
            switch (address.screenType) {
                case 1:
                    final String text = address.action == 1 ? address.origin.getDisplayAddress(true) : address.destiny.getDisplayAddress(true);
                    address.setLocatingText(address.addressInput, text);
                    break;
                case 4:
                    final String addressFormatted = address.auxAddress.getDisplayAddress(false);
                    address.setLocatingText(address.addressInput, addressFormatted);
                    break;
                default:
                    final String fallbackAddress = address.auxAddress.getDisplayAddress(true);
                    address.setLocatingText(address.addressInput, fallbackAddress);
                    break;
            }

            ActAddress.toggleLoading(address, false);
        }
        // Clearing ready here means the next touch-up counts as a tap unless a move arrives first.
        address.ready = false;
    }

    @Override
    public void onLayoutChanged() {}

    public AddressPanelListener(ActAddress address) {
        this.address = address;
    }
}
