/*
 * Is the timer task that finishWithResult schedules; when the delay expires on the timer thread,
 * it hands itself to the activity's UI thread as a DelayedShowRunnable.
 */
package app.listeners;

import java.util.TimerTask;

public final class DelayedShowTask extends TimerTask
{
    public final SuspensionDialog dialog;
    public final int code;
	public final Object data;

    public DelayedShowTask(SuspensionDialog dialog, int code, Object extra)
    {
		this.dialog = dialog;
		this.code = code;
		this.data = extra;
	}

	@Override
	public final void run()
	{
	    dialog.activity.runOnUiThread(new DelayedShowRunnable(this));
	}
}
