// Stands in for com.here.android.mpa.common.ApplicationContext of the HERE SDK 3.x: the Android context the engine runs in.
package com.here.android.mpa.common;

import android.content.Context;

public class ApplicationContext {
    final Context context;

    public ApplicationContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
