/*
 * Sets the icon of a SuspensionDialog to the stored drawable resource.
 */
package app.listeners;

public final class SetImageResourceRunnable implements Runnable {
	public final SuspensionDialog dialog;
	public final int imageRes;

	public SetImageResourceRunnable(SuspensionDialog suspensionDialog, int i) {
		this.dialog = suspensionDialog;
		this.imageRes = i;
	}

	@Override
	public final void run() {
		try {
			this.dialog.iconView.setImageResource(this.imageRes);
		} catch (Exception unused) {
		}
	}
}
