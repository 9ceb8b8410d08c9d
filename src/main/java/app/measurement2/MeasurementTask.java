/*
 * A single Runnable type that carries many unrelated deferred actions, chosen by kind, with target
 * and argument cast to the types each branch expects. Kinds 0 to 7 apply or discard a pending
 * upload, toggle a ConnectionListener, send the current screen over a bound service, handle a
 * service connecting or disconnecting, queue a task on the runtime, build the runtime's upload
 * components, and report a failure to a CallbackHolder listener. Every other kind hands a Job's
 * intent to an IntentHandlerService and then finishes the job. A target or argument of the wrong
 * type throws ClassCastException when run is invoked.
 */
package app.measurement2;

import android.content.ComponentName;
import android.os.RemoteException;
import android.util.Log;

import instanceid.IntentHandlerService;
import instanceid.Job;
import instanceid.ServiceBinder;
import tasks.CallbackHolder;

import java.util.ArrayList;

public final class MeasurementTask implements Runnable
{
    // selects which action run() performs
    public final int kind;

    public final Object target;

    public final Object argument;

    /**
     * Kind 5 queues the action on the runtime when run. This constructor puts the action in target
     * and the runtime in argument, which is the reverse of the general constructor's order.
     */
    public MeasurementTask(AppMeasurementRuntime runtime, Runnable action)
    {
        kind = 5;
        argument = runtime;
        target = action;
    }

    /**
     * General form: what becomes kind, obj the target and obj2 the argument; the caller must pair
     * them with the types the chosen branch casts to.
     */
    public MeasurementTask(int what, Object obj, Object obj2)
    {
        kind = what;
        target = obj;
        argument = obj2;
    }

    @Override
    public void run()
    {
        switch( kind )
        {
            case 0:
            {
                final MeasurementController controller = (MeasurementController) target;
                final PendingUpload mpOnAlarmResult = (PendingUpload) argument;

                controller.runtime.ensureReady();

                // A null attribute value takes the discard path and a non-null one the apply path;
                // in both, an upload whose appId has no AppInfo is dropped without any call.
                if( mpOnAlarmResult.attribute.getValue() == null )
                {
                    final AppMeasurementRuntime runtime = controller.runtime;
                    runtime.getClass();
                    final AppInfo appInfo = runtime.findAppInfo(mpOnAlarmResult.appId);
                    if( appInfo != null )
                    {
                        runtime.discardUpload(mpOnAlarmResult, appInfo);
                    }
                }
                else
                {
                    final AppMeasurementRuntime runtime = controller.runtime;
                    runtime.getClass();
                    final AppInfo appInfo = runtime.findAppInfo(mpOnAlarmResult.appId);
                    if( appInfo != null )
                    {
                        runtime.applyUpload(mpOnAlarmResult, appInfo);
                    }
                }

                return;
            }

            case 1:
            {
                ( (ConnectionListener) target ).setEnabled( (Boolean) argument, true );
                return;
            }

            case 2:
            {
                final ServiceBridge mpScreenEventManager = (ServiceBridge) target;

                final ScreenEventSender screenEventSender =  mpScreenEventManager.service;

                if( screenEventSender == null )
                {
                    mpScreenEventManager.logger().error.log("Failed to send current screen to service");
                }
                else
                {
                    try
                    {
                        final ScreenEventData mpScreenEventData = (ScreenEventData) argument;

                        long mLastScreenTimestamp = 0;
                        String mLastScreenName = null;
                        String mLastScreenClass = null;

                        // With no screen data the service still receives a call, with timestamp 0
                        // and a null class and name.
                        if( mpScreenEventData == null )
                        {
                        }
                        else
                        {
                            mLastScreenTimestamp = mpScreenEventData.timestamp;
                            mLastScreenName = mpScreenEventData.screenName;
                            mLastScreenClass = mpScreenEventData.screenClass;
                        }

                        // Class is passed before name. markActive runs only after a successful
                        // send; a RemoteException is logged and skips it.
                        screenEventSender.sendCurrentScreen( mLastScreenTimestamp, mLastScreenClass, mLastScreenName, mpScreenEventManager.getContext().getPackageName() );

                        mpScreenEventManager.markActive();
                    }
                    catch( RemoteException e )
                    {
                        mpScreenEventManager.logger().error.logValue(e, "Failed to send current screen to the service");
                    }
                }

                return;
            }

            case 3: // onServiceConnected
            {
                // The connecting flag is cleared under the callback's lock before the early
                // return, so a duplicate connect on an already connected bridge only resets the
                // flag and keeps the existing service.
                synchronized( target )
                {
                    ( (ConnectionCallback) target ).connecting = false;

                    final ServiceBridge mpScreenEventManager = ( (ConnectionCallback) target ).bridge;

                    if( mpScreenEventManager.isConnected() )
                    {
                        return;
                    }

                    mpScreenEventManager.logger().verbose.log("Connected to service");

                    final ScreenEventSender screenEventSender = (ScreenEventSender) argument;
                    {
                        mpScreenEventManager.checkOnWorkerThread();

                        v7.j_2.k(screenEventSender);

                        // The new sender is stored before markActive and runPendingTasks, so both
                        // run with service already set.
                        mpScreenEventManager.service = screenEventSender;

                        mpScreenEventManager.markActive();
                        mpScreenEventManager.runPendingTasks();
                    }
                }
                return;
            }

            case 4: // onServiceDisconnected
            {
                final ServiceBridge mpScreenEventManager = ( (ConnectionCallback) target ).bridge;

                final ComponentName componentName = (ComponentName) argument;

                mpScreenEventManager.checkOnWorkerThread();

                // Only a bridge that still holds a service is cleared and notified; a repeated
                // disconnect finds service null and does nothing.
                if( mpScreenEventManager.service != null )
                {
                    mpScreenEventManager.service = null;
                    mpScreenEventManager.logger().verbose.logValue(componentName, "Disconnected from device MeasurementService");
                    mpScreenEventManager.checkOnWorkerThread();
                    mpScreenEventManager.onServiceLost();
                }

                return;
            }

            case 5:
            {
                final AppMeasurementRuntime mpAppMeasurementService = (AppMeasurementRuntime) argument;

                mpAppMeasurementService.ensureReady();

                final Runnable task = (Runnable) target;
                {
                    mpAppMeasurementService.assertWorkerThread();

                    // The pending list is created on first use, and tasks are appended in arrival
                    // order.
                    if( mpAppMeasurementService.pendingTasks == null )
                    {
                        mpAppMeasurementService.pendingTasks = new ArrayList<>();
                    }

                    mpAppMeasurementService.pendingTasks.add( task );
                }
                mpAppMeasurementService.processPendingTasks();
                return;
            }

            case 6:
            {
                final AppMeasurementRuntime mpAppMeasurementService = (AppMeasurementRuntime) target;
                final AppRuntime mpAppRuntime = mpAppMeasurementService.appRuntime;

                final RuntimeConfig mpRuntimeConfig = mpAppRuntime.runtimeConfig;
                AppRuntime.requireInitialized(mpRuntimeConfig);
                mpRuntimeConfig.checkOnWorkerThread();

                // Each component is built and initialized in turn and assigned to the runtime only
                // after its initialize call returns; the settings source is set between the
                // starter and the event task.
                final ServiceStarter serviceStarter = new ServiceStarter(mpAppMeasurementService);
                serviceStarter.initialize();
                mpAppMeasurementService.serviceStarter = serviceStarter;

                mpAppRuntime.settings.source = mpAppMeasurementService.configSource;

                final EventTask eventTask = new EventTask(mpAppMeasurementService);
                eventTask.initialize();
                mpAppMeasurementService.eventTask = eventTask;

                final UploadTimer uploadTimer = new UploadTimer(mpAppMeasurementService);
                uploadTimer.initialize();
                mpAppMeasurementService.uploadTimer = uploadTimer;

                final SessionTimer sessionTimer = new SessionTimer(mpAppMeasurementService);
                sessionTimer.initialize();
                mpAppMeasurementService.sessionTimer = sessionTimer;

                final AlarmScheduler alarmScheduler = new AlarmScheduler(mpAppMeasurementService);
                alarmScheduler.initialize();
                mpAppMeasurementService.alarmScheduler = alarmScheduler;

                mpAppMeasurementService.eventReceiver = new EventReceiver(mpAppMeasurementService);


                // A count mismatch is only logged; componentsReady is set true either way.
                if( mpAppMeasurementService.initializedComponents != mpAppMeasurementService.expectedComponents )
                {
                    final ServiceLogger mpAppLog = mpAppRuntime.logger;
                    AppRuntime.requireInitialized(mpAppLog);
                    final Integer initializedCount = mpAppMeasurementService.initializedComponents;
                    final Integer expectedCount = mpAppMeasurementService.expectedComponents;

                    mpAppLog.error.logValues("Not all upload components initialized", initializedCount, expectedCount);
                }
                mpAppMeasurementService.componentsReady = true;

                final RuntimeConfig mpRuntimeConfig2 = mpAppRuntime.runtimeConfig;
                AppRuntime.requireInitialized(mpRuntimeConfig2);
                mpRuntimeConfig2.checkOnWorkerThread();

                mpAppMeasurementService.getMessageHelper().prepare();

                final FirstOpenState mpEventCounter = mpAppRuntime.firstOpenState;
                AppRuntime.requireCreated(mpEventCounter);

                final long firstOpenTime = mpEventCounter.firstOpenTime.get();
                // A stored first-open time of 0 means none was recorded, so the current wall-clock
                // time is saved; later runs find a non-zero value and keep it.
                if( firstOpenTime == 0 )
                {
                    mpAppRuntime.clock.getClass();
                    final long currentTimeMillis = System.currentTimeMillis();
                    final long mlCurrentTimeMillis = currentTimeMillis;

                    mpEventCounter.firstOpenTime.set( mlCurrentTimeMillis );
                }

                // Called last, once the components, the prepared message helper and the first-open
                // time are in place.
                mpAppMeasurementService.onComponentsReady();
                return;
            }

            case 7:
            {
                deliverFailure();
                return;
            }
        }

        // any other kind hands the intent to the background handler
        if (Log.isLoggable("EnhancedIntentService", 3)) {
            // Level 3 is Log.DEBUG, so this message appears only when debug logging is enabled for
            // the tag.
            StringBuilder sb = new StringBuilder(43);
            sb.append("bg processing of the intent starting now");
            Log.d("EnhancedIntentService", sb.toString());
        }

        final IntentHandlerService intentHandler = ((ServiceBinder) target).service;
        final Job job = (Job) argument;

        intentHandler.handleIntent(job.intent);

        // finish runs only if handleIntent returns normally; an exception from handleIntent leaves
        // the job unfinished.
        job.finish();
    }

    /**
     * The listener check and the call happen together under the holder's lock; with no failure
     * listener set, the failure is dropped.
     */
    private void deliverFailure()
    {
        synchronized( ( (CallbackHolder) target ).lock )
        {
            if (((CallbackHolder) target).failureListener != null)
            {
                ((CallbackHolder) target).failureListener.onFailure(((j5.k_2) argument).j());
            }
        }
    }
}
