/*
 * Callbacks for handling a wakeful intent, checking for the last start ID, and starting a job.
 */
package app.measurement2;

import android.app.job.JobParameters;
import android.content.Intent;

public interface WakefulServiceCallbacks
{
    void handleWakefulIntent(Intent intent);

    boolean isLastStartId(int startId);

    void onStartJob(JobParameters jobParameters);
}
