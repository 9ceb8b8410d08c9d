/*
 * Receiver that restarts the UI on any broadcast by opening the splash screen as the only activity
 * of a fresh task.
 */
package br.com.telletec.taxion.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BdrRestart extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent it = new Intent(context, ActSplashNew.class);

        // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK drops any
        // activities already in that task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(it);
    }
}
