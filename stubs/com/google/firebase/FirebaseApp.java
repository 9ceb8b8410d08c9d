// Stand-in for com.google.firebase.FirebaseApp (firebase-common): the default app only, made from the
// google_app_id string resource as the real one. The real AAR brings its own start provider into the merged manifest,
// which calls initializeApp at process start; here the host (test harness / start command) calls it. No Firebase back end.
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
                Log.w("FirebaseApp", "no google_app_id string resource: the default app is not made");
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
                throw new IllegalStateException("the default app is not made yet: initializeApp(Context) makes it");
            }
            return defaultApp;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
