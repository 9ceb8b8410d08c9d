/*
 * Hides the soft keyboard for a given view when a Timer fires, with the call moved to ActMain's UI
 * thread.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;
import app.net.AppUtils;

import java.util.TimerTask;

/**
 * Esconde o teclado do campo informado na thread principal.
 */
public final class SearchDelayTask extends TimerTask {
    public final ActMain main;
    public final View text;

    public SearchDelayTask(ActMain main, EditText text) {
        this.main = main;
        this.text = text;
    }

    @Override
    public void run() {
        // The Timer's thread cannot touch views, so the hide call is posted to the UI thread.
        // App.instance is used as the context.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AppUtils.hideKeyboard(App.instance, text);
            }
        };
        main.runOnUiThread(r);
    }
}
