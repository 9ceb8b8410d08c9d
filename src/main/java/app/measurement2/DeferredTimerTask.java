/*
 * Runnable that carries one timestamp to one of three timing targets, chosen by kind when it runs.
 * Kind 0 records the time on a TimeSink. Kind 1 reports it to the owning runtime's usage tracker
 * and releases the ReadinessTracker's pending task. Every other kind runs activity-pause handling
 * on an ActivityTracker.
 */
package app.measurement2;

import timing.DelayedTaskHolder;

public final class DeferredTimerTask implements Runnable
{
    /**
     * 0 and 1 select their own branches and any other value takes the activity-pause branch;
     * target must be of the matching type, or run throws ClassCastException.
     */
    public final int kind;

    public final TaskTarget target;

    public final long timestamp;

    public DeferredTimerTask(TaskTarget target, long time, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.timestamp = time;
    }

    @Override
    public final void run()
    {
        long m = this.timestamp;
        switch (this.kind)
        {
            case 0:
                ((TimeSink) this.target).recordTime(m);
                break;
            case 1:
                ReadinessTracker psAppMeasurementDynamiteService = (ReadinessTracker) this.target;
                ((AppRuntime) psAppMeasurementDynamiteService.owner).getUsageTracker().trackTime(m);
                // Cleared after the time is tracked, so the tracker no longer holds a reference to
                // this finished task.
                psAppMeasurementDynamiteService.pendingTask = null;
                break;
            default:
                ActivityTracker activityLifecycleCallbacks = (ActivityTracker) this.target;
                activityLifecycleCallbacks.checkOnWorkerThread();
                activityLifecycleCallbacks.verifyActive();
                activityLifecycleCallbacks.logger().verbose.logValue(Long.valueOf(m), "Activity paused, time");
                DelayedTaskHolder taskHolder = activityLifecycleCallbacks.delayedTasks;
                ActivityTracker tracker = (ActivityTracker) taskHolder.owner;
                if (tracker.getConfig().isFlagEnabled((String) null, MeasurementConstants.pauseDelayFlag))
                {
                    ((f2.b_2) tracker.getClock()).getClass();
                    long currentTimeMillis = System.currentTimeMillis();
                    InactivityRunnable inactivityRunnable = new InactivityRunnable(taskHolder, currentTimeMillis, m);
                    taskHolder.pending = inactivityRunnable;
                    // The runnable receives the wall-clock time at this point and the paused
                    // timestamp, is recorded on the holder, and runs 2000 ms later on the
                    // tracker's handler.
                    tracker.handler.postDelayed(inactivityRunnable, 2000);
                }
                if (activityLifecycleCallbacks.getConfig().isSessionTimerEnabled())
                {
                    activityLifecycleCallbacks.sessionTracker.timer.cancel();
                }
                StorageTracker storageActivityLifecycleTracker = activityLifecycleCallbacks.storageTracker;
                if (!storageActivityLifecycleTracker.owner.getConfig().isFlagEnabled((String) null, MeasurementConstants.pauseMarkerFlag))
                {
                    (storageActivityLifecycleTracker.owner).getPreferences().pausedFlag.set(true);
                }
                break;
        }
    }
}
