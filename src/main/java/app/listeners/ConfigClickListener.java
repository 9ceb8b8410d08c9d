/*
 * Each click on the config screen advances ActConfig.selectedIndex by one and records when the
 * click happened.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActConfig;

final public class ConfigClickListener implements View.OnClickListener {
    final ActConfig config;

    public ConfigClickListener(ActConfig config) {
       this.config = config;
    }

    @Override
    public final void onClick(View view) {
        config.selectedIndex++;
        // Stored as epoch milliseconds from System.currentTimeMillis.
        config.timestamp = System.currentTimeMillis();
    }
}
