/*
 * Runnable that finishes a wakeful intent once the service reaches its last start ID. If startId
 * is the last one, it logs completion and passes the intent to handleWakefulIntent on the
 * callbacks; otherwise it does nothing.
 */
package app.measurement2;

import android.content.Context;
import android.content.Intent;

public final class IntentCompletionTask implements Runnable
{
    public final WakefulService service;
    public final int startId;
    public final ServiceLogger logger;
    public final Intent intent;

    public IntentCompletionTask(WakefulService wakefulService, int i, ServiceLogger serviceLogger, Intent intent)
    {
        service = wakefulService;
        startId = i;
        logger = serviceLogger;
        this.intent = intent;
    }

    @Override
    public final void run()
    {
        final WakefulService service = this.service;
        // The service's context must implement WakefulServiceCallbacks, or this cast throws
        // ClassCastException.
        final WakefulServiceCallbacks target = (WakefulServiceCallbacks) (Context) service.context;

        if (target.isLastStartId(startId)) {
            this.logger.verbose.logValue(this.startId, "Local AppMeasurementService processed last upload request. StartId");
            service.getLogger().verbose.log("Completed wakeful intent.");
            target.handleWakefulIntent(this.intent);
        }
    }
}
