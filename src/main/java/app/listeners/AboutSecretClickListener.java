/*
 * Opens the about screen when a click comes after at least 20 counted selections within 10 seconds
 * of a stored timestamp. The count is reset on every click.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActAbout;
import br.com.telletec.taxion.ui.ActConfig;
import br.com.telletec.taxion.ui.App;

public final class AboutSecretClickListener implements View.OnClickListener {
    public final ActConfig activity;

    @Override
    public final void onClick(View view) {
        ActConfig activity = this.activity;

        // Integer division truncates the elapsed time. 9999 ms gives 9 and passes, while 10000 ms
        // gives 10 and fails.
        if (activity.selectedIndex >= 20 && (System.currentTimeMillis() - activity.timestamp) / 1000 < 10) {
            activity.startActivity(new Intent(App.instance, ActAbout.class));
        }
        activity.selectedIndex = 0;
    }

    public AboutSecretClickListener(ActConfig actConfig) {
        this.activity = actConfig;
    }
}
