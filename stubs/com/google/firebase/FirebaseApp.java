// Stand-in for com.google.firebase.FirebaseApp (firebase-common): the default app only, made from the
// google_app_id string resource as the real one. The real AAR's manifest provider calls initializeApp at process start;
// Robolectric does not start manifest providers, so the host (test harness / start command) calls it. No Firebase back end.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Returns null (and logs) when the google_app_id resource is missing, as the real one does. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (FirebaseApp.class) {
            if (defaultApp != null) {
                return defaultApp;
            }
            int id = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
            if (id == 0 || context.getString(id).isEmpty()) {
                Log.w("FirebaseApp", "Default FirebaseApp failed to initialize because no default options were found.");
                return null;
            }
            Context app = context.getApplicationContext();
            defaultApp = new FirebaseApp(app != null ? app : context);
            return defaultApp;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (FirebaseApp.class) {
            if (defaultApp == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return defaultApp;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
