/*
 * Sets styled text on a SuspensionDialog's info text, ignoring any exception, such as when
 * infoText is not yet set.
 */
package app.listeners;

import android.text.Spanned;

public final class SetTextRunnable3 implements Runnable {
	public final SuspensionDialog view;
	public final Spanned text;

	public SetTextRunnable3(SuspensionDialog view, Spanned text) {
		this.view = view;
		this.text = text;
	}

	@Override
    public void run() {
		try {
			view.infoText.setText(text);
		} catch (Exception e) {
		}
	}
}
