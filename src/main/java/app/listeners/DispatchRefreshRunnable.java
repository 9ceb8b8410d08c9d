/*
 * Reloads the rides through the dispatch screen held by the parent state listener, then tells the
 * history adapter its data changed so the list redraws.
 */
package app.listeners;

public final class DispatchRefreshRunnable implements Runnable {
    public final DispatchStateListener parent;

    @Override
    public final void run() {
        this.parent.dispatch.loadRides();
        // This must come after loadRides so the adapter redraws with the new data.
        this.parent.dispatch.historyAdapter.notifyDataSetChanged();
    }

    public DispatchRefreshRunnable(DispatchStateListener dispatchStateListener) {
        this.parent = dispatchStateListener;
    }
}
