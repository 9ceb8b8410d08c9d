/*
 * A timer task that closes a SuspensionDialog and then passes the stored values to every listener
 * the dialog holds. The work moves to the dialog activity's UI thread because TimerTask runs on
 * the timer's own thread.
 */
package app.listeners;

import java.util.Iterator;
import java.util.TimerTask;

import app.model.ResultCallback;

public final class DismissDialogTask extends TimerTask {
	public final SuspensionDialog dialog;
	public final Object firstValue;
	public final Object kind;
	public final Object second;
	public final String text;

	@Override
	public final void run() {
		this.dialog.activity.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				// The dialog is dismissed only while it is showing, but the listeners are told in
				// either case.
				if (DismissDialogTask.this.dialog.isShowing()) {
					DismissDialogTask.this.dialog.dismiss();
				}
				Iterator it = DismissDialogTask.this.dialog.listeners.iterator();
				while (it.hasNext()) {
					((ResultCallback) it.next()).onDetails(DismissDialogTask.this.firstValue, DismissDialogTask.this.kind, DismissDialogTask.this.second, DismissDialogTask.this.text);
				}
			}
		});
	}

	/**
	 * The enum is kept as a plain Object so that it can go straight into onDetails.
	 */
	public DismissDialogTask(SuspensionDialog suspensionDialog, Object obj, Enum enumR, Object obj2, String str) {
		this.dialog = suspensionDialog;
		this.firstValue = obj;
		this.kind = enumR;
		this.second = obj2;
		this.text = str;
	}
}
