package br.com.telletec.taxion.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * Forwards the broadcast as work to JobAlertApp.
 */
public class BdcAlertApp extends BroadcastReceiver
{
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        int jobDefault = JobAlertApp.defaultValue;
        ComponentName cn = new ComponentName(context, JobAlertApp.class);
        // The null check happens only after the component is built, so a null intent fails here
        // before anything is queued.
        if (intent == null) {
            throw new IllegalArgumentException("work must not be null");
        }
        // Queue the intent as work for JobAlertApp
        // Job id 12500 is shared by all enqueues from this receiver.
        JobIntentService.enqueueWork(context, cn, 12500, intent);
    }
}
