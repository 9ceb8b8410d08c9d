/*
 * Switches the origin address field between its editing and idle looks as it gains or loses focus,
 * and hides the map while the field is being edited.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActAddress;

/**
 * Focus listener for the origin address field.
 */
public final class AddressFocusListener implements View.OnFocusChangeListener {

    public final ActAddress address;

    public AddressFocusListener(ActAddress address) {
        this.address = address;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ActAddress activity = address;
        if (hasFocus) {
            // Every focus gain records action 1 on the activity.
            activity.action = 1;
            // If the field still shows the locating placeholder, it is emptied so the user types
            // into a blank box; any other text is kept.
            if (activity.originInput.getText().toString().equals(activity.getString(R.string.lbl_locating))) {
                activity.originInput.setText("");
            }
            activity.originClear.setVisibility(View.VISIBLE);
            activity.setFieldStyle(R.id.lytOrigin, R.id.txtOrigin,
                    R.drawable.mol_top_cornes_select, R.color.black);
            ActAddress.setMapVisible(activity, false);
        } else {
            // Losing focus hides the clear button and restores the gray style, but the map stays
            // hidden.
            activity.originClear.setVisibility(View.GONE);
            activity.setFieldStyle(R.id.lytOrigin, R.id.txtOrigin,
                    R.drawable.mol_top_cornes, R.color.gray_dark);
        }
    }
}
