/*
 * Asks the dispatch activity's controller to renew the status of the dispatch named by the stored
 * string, passing 0 and true; any exception is swallowed, so run never throws.
 */
package app.listeners;

import br.com.telletec.taxion.ui.ActDispatch;

public final class DispatchStringRunnable implements Runnable {

    public final ActDispatch dispatch;
    public final String argument;

    public DispatchStringRunnable(ActDispatch dispatchParam, String stringParam) {
        super();
        this.dispatch = dispatchParam;
        this.argument = stringParam;
    }

    @Override
    public final void run() {
        try {
            this.dispatch.dispatchController.sendDispatchStatusRenew(argument, 0, true);
        } catch (Exception e) {
        }
    }
}
