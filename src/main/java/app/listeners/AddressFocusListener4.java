/*
 * Restyles the main screen's address box when its focus changes. Gaining focus hides the label
 * above the box and shows black, left-aligned text. Losing focus brings the label back, greys the
 * text, aligns it right and refills an empty box from its tag.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActMain;

public final class AddressFocusListener4 implements View.OnFocusChangeListener {
    public final ActMain main;

    public AddressFocusListener4(ActMain main) {
        this.main = main;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        View lblAddress = this.main.findViewById(R.id.lblAddress);
        if (hasFocus) {
            // 8 is View.GONE and the 0 below is View.VISIBLE; gravity 19 is
            // Gravity.CENTER_VERTICAL|LEFT and 21 is CENTER_VERTICAL|RIGHT.
            lblAddress.setVisibility(8);
            this.main.txtBoxAddressHere.setTextColor(this.main.getResources().getColor(R.color.black));
            this.main.txtBoxAddressHere.setGravity(19);
            return;
        }
        lblAddress.setVisibility(0);
        this.main.txtBoxAddressHere.setTextColor(this.main.getResources().getColor(R.color.gray_dark));
        this.main.txtBoxAddressHere.setGravity(21);
        // An emptied field falls back to the text kept in its tag
        if (this.main.txtBoxAddressHere.getText().toString().equals("")) {
            // The box's tag must be set before focus is lost, because toString is called on it.
            this.main.txtBoxAddressHere.setText(this.main.txtBoxAddressHere.getTag().toString());
        }
    }
}
