/*
 * Stores the set-off value from the first button's tag and the state of the close checkbox on the
 * screen, then finishes through returnResult.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActSetOff;

public final class SetOffTagClickListener implements View.OnClickListener {

    public final ActSetOff setOff;

    public SetOffTagClickListener(ActSetOff actSetOff) {
		this.setOff = actSetOff;
    }

	public final void onClick(View view) {
        // The tag must be an Integer; a null tag fails when it is unboxed.
        setOff.setOffValue = (Integer) setOff.setOff1Button.getTag();
    	setOff.closeValue = setOff.closeValueCheck.isChecked();
    	ActSetOff.returnResult(setOff);
	}
}
