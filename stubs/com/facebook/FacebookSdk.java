// Stand-in for com.facebook.FacebookSdk (facebook-core): keeps the client token and the application context it is
// initialised with.
// No Facebook service is reached; see login.LoginManager for how a sign-in is answered.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static String clientToken;
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void setClientToken(String token) {
        clientToken = token;
    }

    /**
     * Only the context is kept here, while the SDK's version also reads the app's Facebook
     * settings.
     */
    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
