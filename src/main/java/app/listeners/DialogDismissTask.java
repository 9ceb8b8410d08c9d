/*
 * Timer task that closes a SuspensionDialog on the activity's UI thread, then reports a result to
 * it unless the result code is -1.
 */
package app.listeners;

import java.util.TimerTask;

public final class DialogDismissTask extends TimerTask {
    public final SuspensionDialog dialog;
    public final int resultCode;
    public final Object data;

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.dialog.activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                try {
                    DialogDismissTask dialogDismissTask = DialogDismissTask.this;
                    if (dialogDismissTask.dialog.isShowing()) {
                        dialogDismissTask.dialog.dismiss();
                    }
                    // The code only decides whether to report. notifyResult receives the dialog's
                    // phase as read at this moment, plus the stored data. Any exception, including
                    // one from dismiss, is swallowed and skips the rest.
                    if (dialogDismissTask.resultCode != -1) {
                        SuspensionDialog suspensionDialog = dialogDismissTask.dialog;
                        suspensionDialog.notifyResult(suspensionDialog.state.phase, dialogDismissTask.data);
                    }
                } catch (Exception unused) {
                }
            }
        });
    }

    public DialogDismissTask(SuspensionDialog suspensionDialog, int resultCode, Object data) {
        this.dialog = suspensionDialog;
        this.resultCode = resultCode;
        this.data = data;
    }
}
