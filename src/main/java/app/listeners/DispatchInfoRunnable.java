/*
 * Shows an info dialog on the dispatch screen with the given message. Primary and secondary action
 * buttons are added only for non-null labels, and both are tagged with the same index.
 */
package app.listeners;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchInfoRunnable implements Runnable {
    public final ActDispatch dispatch;
    public final int index;
    public final String message;
    public final String subtitle;
    public final String title;

    @Override
    public final void run() {
        this.dispatch.dialog.showWithIcon(R.drawable.ic_info, false, false);
        this.dispatch.dialog.setInfoText(this.message);
        // A null title leaves out the primary button and a null subtitle leaves out the secondary
        // one. Passing both null shows just the message.
        if (this.title != null) {
            this.dispatch.dialog.showPrimaryAction(this.index, this.title);
        }
        if (this.subtitle != null) {
            this.dispatch.dialog.showSecondaryAction(this.index, this.subtitle);
        }
    }

    /**
     * Arguments are, in order: message, primary label, action index, secondary label.
     */
    public DispatchInfoRunnable(ActDispatch actDispatch, String str, String str2, int i, String str3) {
        this.dispatch = actDispatch;
        this.message = str;
        this.title = str2;
        this.index = i;
        this.subtitle = str3;
    }
}
