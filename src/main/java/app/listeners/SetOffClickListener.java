/*
 * On click, stores the set-off value taken from the first button's Integer tag and the close
 * checkbox state, then returns them as the screen's result.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSetOff;

public final class SetOffClickListener implements View.OnClickListener {
    private final ActSetOff setOff;

    @Override
    public void onClick(View view) {
        // The tag must be an Integer, or the cast throws.
        setOff.setOffValue = (Integer) setOff.setOff0Button.getTag();
        setOff.closeValue = setOff.closeValueCheck.isChecked();
        ActSetOff.returnResult(setOff);
    }

    public SetOffClickListener(ActSetOff setOff) {
        this.setOff = setOff;
    }
}
