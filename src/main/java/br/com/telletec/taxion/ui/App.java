/*
 * Application object that sets up shared state and services when the process starts. It keeps
 * itself in a static field, loads configuration and locale, and marks the session environment. It
 * initialises the Facebook and Places SDKs, and the HERE engine when an id is configured, then
 * creates the notification channel. Its static fields hold the Session and flags that the screens
 * read.
 */
package br.com.telletec.taxion.ui;

import android.content.Context;

import app.login.ConfigController;
import app.model.Address2;
import app.model.Session;
import app.net.AppUtils;

import br.com.telletec.taxion.gp.R;

import com.google.android.libraries.places.api.Places;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.MapSettings;

import java.io.File;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;

public class App extends MultiDexApplication
{

    public static App instance;
    /**
     * Replaced whole by setAppStatus when a screen restores its bundle.
     */
    public static Session appState = new Session();
    public static Address2 session = null;
    public static String baseUrl;
    public static boolean pushSuppressed = false;
    public static int launchCount = 0;
    // flagF: the ride-tracking screen (ActDispatch) is showing; flagG: the chat (ActMessage) is showing.
    public static boolean flagF = false;
    public static boolean flagG = false;

    /**
     * Stamps the session with the current time before it becomes the shared state; a null status
     * throws.
     */
    public static void setAppStatus(Session status)
    {
        status.lastUpdate = System.currentTimeMillis();
        appState = status;
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();

        instance = this;

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        new ConfigController(this);

        AppUtils.updateLocale();

        // loginState is 1 when the environment string is DEVELOPMENT, otherwise 2.
        appState.loginState = getString(R.string.environment).equals("DEVELOPMENT") ? 1 : 2;

        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));

        FacebookSdk.sdkInitialize(getApplicationContext());

        Places.initialize(this, instance.getString(R.string.maps_v2));

        baseUrl = "https://";

        // The HERE engine starts only when here_id is non-empty, with its disk cache under the
        // app's external files directory.
        if (!instance.getString(R.string.here_id).equals("")) {
            MapSettings.setDiskCacheRootPath(getApplicationContext().getExternalFilesDir(null) + File.separator + ".here-maps");

            MapEngine.getInstance().init(new ApplicationContext(this), new EngineInitListener());
        }

        AppUtils.createNotificationChannel();
    }

    @Override
    public final void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);

        // Installs the secondary dex files as the base context is attached, before onCreate runs.
        MultiDex.install(this);
    }
}
