/*
 * Sets the look and enabled state of the address screen's confirm button from a flag given at
 * construction.
 */
package app.listeners;

import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.App;

public final class ButtonStateRunnable implements Runnable {
	public final ActAddress address;
	public final boolean enabled;

	public ButtonStateRunnable(ActAddress address, boolean enabled) {
		this.address = address;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		final ActAddress instance = address;
		// A true flag gives a dark gray background with black text and disables the button. The
		// early return skips the enabled style below.
		if (enabled) {
			instance.confirmButton.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.gray_dark_enabled));
			instance.confirmButton.setTextColor(ContextCompat.getColor(App.instance, android.R.color.black));
			instance.confirmButton.setEnabled(false);
			return;
		}
		// A false flag restores the selector drawable and white text and enables the button.
		instance.confirmButton.setBackgroundResource(R.drawable.sel_button_a);
		instance.confirmButton.setTextColor(ContextCompat.getColor(App.instance, android.R.color.white));
		instance.confirmButton.setEnabled(true);
	}
}
