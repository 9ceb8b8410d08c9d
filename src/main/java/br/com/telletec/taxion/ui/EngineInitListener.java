/*
 * Callback for the HERE map engine start-up that only logs a failure; success produces no output.
 */
package br.com.telletec.taxion.ui;

import android.util.Log;

import app.login.LocationController;

import com.here.android.mpa.common.OnEngineInitListener;

public final class EngineInitListener implements OnEngineInitListener
{
    public EngineInitListener()
    {
    }

    @Override
    public void onEngineInitializationCompleted(Error error)
    {
        if (error != Error.NONE) {
            // Logged at info level, tagged with the LocationController class name.
            Log.i(LocationController.class.getSimpleName(), "Erro ao inicializar a Here Map SDK -> " + error);
        }
    }
}
