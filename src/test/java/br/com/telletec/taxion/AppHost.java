package br.com.telletec.taxion;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.telletec.taxion.ui.ActSplashNew;

/** Runs the app under Robolectric as Android starts it (manifest, Application, launcher) against the back-end stand-in. */
public final class AppHost {

    private AppHost() {
    }

    /** The back-end stand-in on 127.0.0.1, Firebase, the permissions a user grants, and a location in Rio de Janeiro. */
    public static Application prepare() {
        server.Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // what Android's start of the manifest's FirebaseInitProvider does (Robolectric starts no provider)
        com.google.firebase.FirebaseApp.initializeApp(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.POST_NOTIFICATIONS);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(-22.9068);
            l.setLongitude(-43.1729);
            l.setAccuracy(10);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, l);
        }
        return app;
    }

    /** Starts the launcher activity as the home screen does. */
    public static ActSplashNew launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ActSplashNew.class);
        return Robolectric.buildActivity(ActSplashNew.class, intent).setup().get();
    }

    /**
     * Brings the splash to the screen it opens. The splash navigates on whichever comes second of its timer
     * (R.string.time_splash) and the startup parameters: with the network first, the timer picks the interface by the
     * settings; with the timer first, the startup reply picks login or main.
     */
    public static Activity startup(ActSplashNew splash, boolean networkFirst) {
        long splashTime = Long.parseLong(splash.getString(br.com.telletec.taxion.gp.R.string.time_splash));
        if (networkFirst) {
            settle(() -> splash.authorization == 1, 30000);
        } else {
            settle(() -> splash.handler != null && splash.handler.hasCallbacks(splash), 30000);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(splashTime));
        return next(30000);
    }

    /** Runs the main looper without moving its clock until the condition holds. */
    public static boolean settle(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper and the clock until the condition holds (network replies arrive on other threads). */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The next activity the app started (waiting for it), brought up as Android would; null if none came. */
    public static Activity next(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
        if (started[0] == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen as a person sees it: the activity, then the visible texts of its views and of the dialog on top. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n[dialog]");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
