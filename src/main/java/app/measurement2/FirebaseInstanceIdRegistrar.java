/*
 * Has two roles. As a component factory, it builds a FirebaseInstanceId from the container's
 * ContextProvider and AnalyticsHolder plus two executors of its own. As a FlagSupplier, it returns
 * a flag value read from the Play services measurement classes. It keeps no instance state, so
 * INSTANCE and SECOND_INSTANCE behave the same.
 */
package app.measurement2;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import core.ContextProvider;
import events.AnalyticsHolder;
import instanceid.DiscardHandler;
import instanceid.TaskUtils;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FirebaseInstanceIdRegistrar implements FlagSupplier, s6.e_2
{
    @Override
    public Object e(s6.s_2 componentContainer)
    {
        Object instanceIdState = FirebaseInstanceId.j;
        ContextProvider contextProvider = componentContainer.a(ContextProvider.class);
        AnalyticsHolder analyticsHolder = componentContainer.a(AnalyticsHolder.class);
        contextProvider.ensureNotDeleted();
        Context context = contextProvider.context;
        TaskUtils taskUtils = new TaskUtils(context);
        TimeUnit unit = TimeUnit.SECONDS;
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        DiscardHandler discardHandler = DiscardHandler.INSTANCE;
        // Core size 0, max 1 and an unbounded queue give at most one worker, started on demand,
        // which runs tasks in submission order and exits after 30 seconds idle; the discard
        // handler is reached only once the pool is shut down.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 30, unit, queue, discardHandler);

        LinkedBlockingQueue<Runnable> queue2 = new LinkedBlockingQueue<>();
        final ThreadPoolExecutor threadPoolExecutor2 = new ThreadPoolExecutor(0, 1, 30, unit, queue2, discardHandler);

        return new FirebaseInstanceId(
            contextProvider,
            taskUtils,
            threadPoolExecutor,
            threadPoolExecutor2,
            analyticsHolder);
    }

    public static final FirebaseInstanceIdRegistrar INSTANCE = new FirebaseInstanceIdRegistrar();

    @Override
    public Object supply()
    {
        List flags = MeasurementConstants.flags;
        return ( (com.google.android.gms.internal.measurement.f7) com.google.android.gms.internal.measurement.c7_2.b.i0() ).G0();
    }

    public static final FirebaseInstanceIdRegistrar SECOND_INSTANCE = new FirebaseInstanceIdRegistrar();
}
