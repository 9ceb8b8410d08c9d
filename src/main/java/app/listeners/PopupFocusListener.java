/*
 * When the address field loses focus while its tag is 0, its text is cleared; any other tag keeps
 * the text.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActAddressPopup;

public final class PopupFocusListener implements View.OnFocusChangeListener {
    public final ActAddressPopup popup;

    public PopupFocusListener(ActAddressPopup activity) {
        this.popup = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ActAddressPopup activity = this.popup;
        // The tag must already hold an Integer, because a null tag throws at this unboxing.
        if (!hasFocus && ((Integer) activity.addressText.getTag()).intValue() == 0) {
            activity.addressText.setTag(0);
            activity.addressText.setText("");
        }
    }
}
