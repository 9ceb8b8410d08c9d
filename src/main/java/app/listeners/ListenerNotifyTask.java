/*
 * Timer task that passes a status value, on the activity's UI thread, to every ResultCallback
 * registered on a SuspensionDialog.
 */
package app.listeners;

import app.model.ResultCallback;

import java.util.Iterator;
import java.util.TimerTask;

public final class ListenerNotifyTask extends TimerTask {
    public final SuspensionDialog owner;
    public final int value;
    public final Object data;

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.owner.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                try {
                    ListenerNotifyTask listenerNotifyTask = ListenerNotifyTask.this;
                    SuspensionDialog suspensionDialog = listenerNotifyTask.owner;
                    int status = listenerNotifyTask.value;
                    // Listeners are called in the list's iteration order. The try wraps the whole
                    // loop, so an exception from one listener stops the remaining ones from being
                    // notified, and the exception itself is dropped.
                    Iterator<ResultCallback> it = suspensionDialog.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onStatus(status);
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    public ListenerNotifyTask(SuspensionDialog suspensionDialog, int value, Object data) {
        this.owner = suspensionDialog;
        this.value = value;
        this.data = data;
    }
}
