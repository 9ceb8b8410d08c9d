// Stands in for com.here.android.mpa.common.MapEngine of the HERE SDK 3.x: there is no engine to load, so init succeeds.
package com.here.android.mpa.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MapEngine {
    private static final MapEngine instance = new MapEngine();
    Context context;

    public static MapEngine getInstance() {
        return instance;
    }

    public void init(ApplicationContext applicationContext, final OnEngineInitListener listener) {
        context = applicationContext.context;
        // the SDK reports on the main thread after init returns
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE);
            }
        });
    }
}
