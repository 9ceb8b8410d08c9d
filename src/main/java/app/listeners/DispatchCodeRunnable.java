/*
 * Asks the dispatch activity's controller to remove the dispatch named by the stored string,
 * passing 0 and true; any exception is swallowed, so run never throws.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchCodeRunnable implements Runnable {

    public final ActDispatch dispatch;
    public final String argument;

    public DispatchCodeRunnable(ActDispatch dispatchParam, String stringParam) {
        super();
        this.dispatch = dispatchParam;
        this.argument = stringParam;
    }

    @Override
    public final void run() {
        try {
            this.dispatch.dispatchController.sendRemoveDispatch(argument, 0, true);
        } catch (Exception e) {
        }
    }
}
