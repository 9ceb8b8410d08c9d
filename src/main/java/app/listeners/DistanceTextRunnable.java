/*
 * Writes a distance into the txtDistance view of the callback's dispatch screen. The value is
 * formatted by AppUtils.formatDistance, and the lbl_null string is shown when no distance was
 * given.
 */
package app.listeners;

import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

import app.net.AppUtils;

public final class DistanceTextRunnable implements Runnable {
    public final String distance;
    public final DispatchCallback owner;

    public DistanceTextRunnable(DispatchCallback dispatchCallback, String str) {
        this.owner = dispatchCallback;
        this.distance = str;
    }

    @Override
    public final void run() {
        // Only null falls back to the placeholder; a non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        if (this.distance != null) {
            ((TextView) this.owner.dispatch.findViewById(R.id.txtDistance)).setText(AppUtils.formatDistance(Double.valueOf(this.distance)));
        } else {
            ((TextView) this.owner.dispatch.findViewById(R.id.txtDistance)).setText(this.owner.dispatch.getString(R.string.lbl_null));
        }
    }
}
