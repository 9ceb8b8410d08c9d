/*
 * Shows the soft keyboard for a given view when a Timer fires, with the call moved to ActMain's UI
 * thread.
 */
package app.listeners;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.util.ClsCustomAutoCompleteTextView;
import app.net.AppUtils;

import java.util.TimerTask;

/**
 * Mostra o teclado para o campo informado na thread principal.
 */
public final class MainSearchTimerTask extends TimerTask {
    public final ActMain main;
    public final View view;

    public MainSearchTimerTask(ActMain main, ClsCustomAutoCompleteTextView input) {
        this.main = main;
        this.view = input;
    }

    @Override
    public void run() {
        // Timer tasks run on the Timer's own thread, so the keyboard call is posted to the UI
        // thread. App.instance is used as the context.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(App.instance, view);
            }
        };
        main.runOnUiThread(r);
    }
}
