/*
 * Starts the app under Robolectric the way a device would and drives it through its screens,
 * against the back end that server.Backend serves on 127.0.0.1. prepare resets the app's static
 * state and the device (permissions, Play services packages, a last known location), so it must
 * run before launch, startup, signUp or next. startup and next take each started intent and build
 * the activity it names, while settle and await run the main looper until a condition holds. The
 * startup mask reaches the back end only through the backend.mask system property, which prepare,
 * maskWith and signUp set and put back in turn. The remaining helpers read the back end's outbox
 * and stored rides, over HTTPS or by reflection, and render a screen's visible texts for assertion
 * messages.
 */
package br.com.telletec.taxion;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.storage.DatabaseHelper;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActRegisterCard;
import br.com.telletec.taxion.ui.ActSplashNew;

/** Runs the app under Robolectric as Android starts it (manifest, Application, launcher) against the back-end stand-in. */
public final class AppHost {

    /** The stand-in's mask that the run sets (mvn ... -Dbackend.mask=...), if any. */
    private static final String RUN_MASK = System.getProperty("backend.mask");

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private AppHost() {
    }

    /** The back-end stand-in on 127.0.0.1, Firebase, the permissions a user grants, and a location in Rio de Janeiro. */
    public static Application prepare() {
        // what the last run's app has under way (a timer's address lookup, say) ends before the new start
        settle(() -> !appRunning(), 15000);
        // The back end must be listening before the app's onCreate and launch send their first
        // requests to it.
        server.Backend.start();
        // the company's mask (backend.properties, or the run's -Dbackend.mask), unless the test sets another
        if (RUN_MASK == null) {
            // With no mask given for the run, the property is cleared, so a mask that maskWith or
            // signUp left in an earlier test does not carry over and the back end's own setting
            // applies.
            System.clearProperty("backend.mask");
        } else {
            // The run's mask is put back, in case an earlier test replaced it through maskWith.
            System.setProperty("backend.mask", RUN_MASK);
        }
        Application app = RuntimeEnvironment.getApplication();
        // a new process starts with the app's static state afresh (Robolectric keeps static fields from test to test)
        br.com.telletec.taxion.ui.App.setAppStatus(new app.model.Session());
        br.com.telletec.taxion.ui.App.session = null;
        br.com.telletec.taxion.ui.App.flagF = false;
        br.com.telletec.taxion.ui.App.flagG = false;
        br.com.telletec.taxion.ui.App.launchCount = 0;
        br.com.telletec.taxion.ui.App.pushSuppressed = false;
        // The database helper's statics are cleared too, so this application opens its own helper
        // and database instead of reusing the previous test's.
        DatabaseHelper.helper = null;
        DatabaseHelper.database = null;
        DatabaseHelper.openCount = 0;
        // Runs the Application's start on the statics just reset, after the back end is up and
        // before Firebase, permissions and location are set.
        app.onCreate();
        // what the Firebase SDK's start provider does on a device (its AAR adds it to the manifest; the stand-in has none)
        org.robolectric.util.ReflectionHelpers.setStaticField(com.google.firebase.FirebaseApp.class, "defaultApp", null);
        com.google.firebase.FirebaseApp.initializeApp(app);
        // The permissions are granted on the shadow application, so the app's permission checks
        // find them granted without showing a request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.POST_NOTIFICATIONS);
        installPlayServices(app);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // Both providers are enabled and get the same fix, so the app finds a last known location
        // whichever provider it asks.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(-22.9068);
            l.setLongitude(-43.1729);
            l.setAccuracy(10);
            // The fix is stamped with the current wall-clock time and elapsed-realtime time, so it
            // is as recent as the test's clocks.
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).setLastKnownLocation(provider, l);
        }
        return app;
    }

    /** Whether another thread runs the app's code or one of its requests (a sleeping or waiting one doesn't). */
    private static boolean appRunning() {
        // Every frame of every thread is tested. A thread counts once any of its frames is in the
        // app., com.loopj. or app ui packages, while it is RUNNABLE or BLOCKED and is not the
        // caller. Threads parked in sleep or wait are skipped even when they hold app frames, so
        // idle timer or pool threads don't keep prepare waiting.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                if ((state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED) && thread.getKey() != Thread.currentThread()
                        && (name.startsWith("app.") || name.startsWith("com.loopj.") || name.startsWith("br.com.telletec.taxion.ui."))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The phone's part: Play services at the version the manifest's meta-data names, and the Play Store it comes with,
     * both signed with Google's certificate (the one the served library checks them against).
     */
    private static void installPlayServices(Application app) {
        try {
            // The version is read from the manifest's meta-data, so the installed Play packages
            // report exactly the version the app declares.
            int version = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getInt("com.google.android.gms.version");
            Object google = ((Object[]) ReflectionHelpers.getStaticField(Class.forName("com.google.android.gms.common.zzm"), "zza"))[0];
            Signature certificate = new Signature((byte[]) ReflectionHelpers.callInstanceMethod(google, "zzf"));
            // Both packages get the same version, the same single certificate and a minimal
            // ApplicationInfo, after which Robolectric's package manager reports them as
            // installed.
            for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = name;
                info.versionCode = version;
                info.signatures = new Signature[] {certificate};
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = name;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A missing meta-data entry or library class fails the calling test at once.
            throw new AssertionError(e);
        }
    }

    /**
     * The company's back end turns these options of the startup mask on too (bit positions: README) from the app's next
     * start on: the mask of backend.properties with the bits set, as the stand-in's setting backend.mask (a system
     * property, which reaches the stand-in whichever class loader runs it). With the new interface (bit 30) the company's
     * new users start on the login: bit 21 (completed) off.
     */
    public static void maskWith(int... bits) {
        // The mask is read fresh from backend.properties under backend.dir (default stubs/server)
        // on every call, so bits from an earlier maskWith never accumulate.
        java.util.Properties settings = new java.util.Properties();
        try (java.io.Reader in = new java.io.InputStreamReader(new java.io.FileInputStream(
                new java.io.File(System.getProperty("backend.dir", "stubs/server"), "backend.properties")), StandardCharsets.UTF_8)) {
            settings.load(in);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The hex string is read as one number whose first hex digit holds bits 0 to 3. Bit b is
        // therefore BigInteger bit (digits × 4 − 1 − b), counted from the left.
        String hex = settings.getProperty("mask").trim();
        java.math.BigInteger mask = new java.math.BigInteger(hex, 16);
        for (int bit : bits) {
            // Example: with an 8-digit mask, bit 30 becomes BigInteger bit 32 − 1 − 30 = 1 and bit
            // 21 becomes bit 10. Setting a bit that is already set changes nothing.
            mask = mask.setBit(hex.length() * 4 - 1 - bit);
        }
        // The check is made on the result, so bit 21 is cleared whether bit 30 was passed in or
        // was already set in the file.
        if (mask.testBit(hex.length() * 4 - 1 - 30)) {
            mask = mask.clearBit(hex.length() * 4 - 1 - 21);
        }
        // The mask is written back in upper case and zero-padded to the file's width, so a mask
        // with leading zero digits keeps its length and its bit positions.
        System.setProperty("backend.mask", String.format("%0" + hex.length() + "X", mask));
    }

    /** Starts the launcher activity as the home screen does. */
    public static ActSplashNew launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is what the home screen sends. setup() takes the
        // splash through create, start and resume before it is returned.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ActSplashNew.class);
        return Robolectric.buildActivity(ActSplashNew.class, intent).setup().get();
    }

    /**
     * Starts the app from its launcher and brings the splash to the screen it opens. The splash navigates on whichever
     * comes second of its timer (R.string.time_splash) and the startup parameters: with the network first, the timer
     * picks the interface by the settings (or the login reply of a stored user opens the main screen at once); with the
     * timer first, the startup reply picks login or main. For the timer first the back end answers only once the
     * timer has run (its requests wait for its lock).
     */
    public static Activity startup(boolean networkFirst) {
        Application app = RuntimeEnvironment.getApplication();
        // time_splash holds a millisecond count as a string resource, so a non-numeric value
        // throws NumberFormatException here.
        java.time.Duration splashTime = java.time.Duration.ofMillis(Long.parseLong(app.getString(br.com.telletec.taxion.gp.R.string.time_splash)));
        if (networkFirst) {
            ActSplashNew splash = launch();
            // Waits, without moving the clock, until the splash's authorization is 1 or it has
            // already started a screen. The result is not checked, so after 30 s the timer runs
            // anyway.
            settle(() -> splash.authorization == 1 || shadowOf(app).peekNextStartedActivity() != null, 30000);
            // Running the looper for the splash time makes the timer due and fires it after the
            // network reply is in.
            shadowOf(Looper.getMainLooper()).idleFor(splashTime);
        } else {
            // While the test holds Backend.LOCK, the back end's requests wait, so the startup
            // reply cannot come before the timer.
            synchronized (server.Backend.LOCK) {
                ActSplashNew splash = launch();
                // its network check runs on a timer thread and comes back to the main thread to start the splash timer
                settle(() -> splash.handler.hasCallbacks(splash) || splash.isFinishing(), 30000);
                // Both the system clock and the looper move by the splash time, so the timer is
                // due and runs while the lock is still held.
                org.robolectric.shadows.ShadowSystemClock.advanceBy(splashTime);
                shadowOf(Looper.getMainLooper()).idleFor(splashTime);
            }
        }
        // Once the lock is released, the held reply arrives. next waits up to 30 s for the screen
        // the splash starts and returns null if none comes.
        return next(30000);
    }

    /** Runs the main looper without moving its clock until the condition holds. */
    public static boolean settle(BooleanSupplier condition, long millis) {
        // idle() runs only tasks that are already due and leaves delayed ones pending. The loop
        // polls every 10 ms of real time until the deadline, then checks the condition one last
        // time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and reports the condition as not met.
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper and the clock until the condition holds (network replies arrive on other threads). */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper's clock on by 100 ms, so the app's delayed callbacks and
            // timeouts go on while replies come in on other threads. Example: a 30000 ms wait runs
            // up to about 1500 rounds, which can advance the app's clock by up to about 150 s.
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

    /**
     * Signs a new user up through the new interface from the app's start (splash with the timer first → ActLoginNew
     * stage 1 phone → stage 2 the code the back end sent → stage 3 name, e-mail, PIN) and returns the main screen.
     * The PIN is the phone's last 4 digits; the e-mail is the phone at example.com. The back end keeps its accounts for
     * the whole run (and other runs on this machine may share it): give each call a phone of its own, e.g. 11 digits.
     * The back end has the new interface for this start only; the company's mask is back for the next.
     */
    public static ActMainNew signUp(String phone) {
        // The mask in force before the call is kept, so it can be put back right after this start.
        String company = System.getProperty("backend.mask");
        // Bit 30 makes maskWith clear bit 21 as well, which sends this new user to the login.
        maskWith(30);
        // The cast holds only if startup, with the timer first, opens ActLoginNew. Any other
        // screen throws ClassCastException.
        ActLoginNew login = (ActLoginNew) startup(false);
        // The mask is put back right after the start, so later starts in the same test use the
        // earlier mask again.
        if (company == null) {
            System.clearProperty("backend.mask");
        } else {
            System.setProperty("backend.mask", company);
        }
        login.cellphoneCad.setText(phone);
        login.continueButton.performClick();
        // Each stage change waits for the back end's reply. On timeout, the failure message
        // carries the login screen's visible texts.
        if (!await(() -> login.stage == ActLoginNew.StageType.STAGE_2, 30000)) {
            throw new AssertionError("no code stage: " + screen(login));
        }
        // The code is looked up under the phone's digits only, so a phone passed with punctuation
        // still matches the address the code was sent to.
        login.numberField.setText(lastCode(phone.replaceAll("[^0-9]", "")));
        login.continueButton.performClick();
        if (!await(() -> login.stage == ActLoginNew.StageType.STAGE_3, 30000)) {
            throw new AssertionError("no data stage: " + screen(login));
        }
        login.nameField.setText("Maria Teste");
        login.emailField.setText(phone + "@example.com");
        // The PIN is the last four characters of the phone as passed, so the phone must end in
        // four digits.
        login.passwordField.setText(phone.substring(phone.length() - 4));
        login.continueButton.performClick();
        // The screen after stage 3 comes through next. Anything other than ActMainNew, or no
        // screen within 30 s, fails with that screen's texts.
        Activity main = next(30000);
        if (!(main instanceof ActMainNew)) {
            throw new AssertionError("no main screen: " + (main == null ? screen(login) : screen(main)));
        }
        return (ActMainNew) main;
    }

    /** A phone number the back end has not seen (it keeps its accounts while it runs). */
    public static String newPhone() {
        // Example: a nanoTime of 123456789012345 is 123456789012 µs, whose last eight digits
        // 56789012 give 21956789012, 11 digits in all. The number repeats only for calls in the
        // same microsecond or exactly a multiple of 100 s apart.
        return "219" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /**
     * The process starts anew: its statics empty again (Robolectric keeps them between tests and activities) and the
     * Application's onCreate run on them; what the app stored (user, preferences) stays.
     */
    public static void restart() {
        // Only appState and session are reset here, unlike prepare, which also clears the flags,
        // counters and database helper. onCreate runs on App.instance, so that instance must
        // already be set.
        br.com.telletec.taxion.ui.App.appState = new app.model.Session();
        br.com.telletec.taxion.ui.App.session = null;
        br.com.telletec.taxion.ui.App.instance.onCreate();
    }

    /** Types a card of Maria Teste's with this number into the card form. */
    public static void fillCard(ActRegisterCard form, String number) {
        // The values are in the order the array form types them: card number, name, expiry,
        // security code, CPF, birthday.
        fillCard(form, new String[] {number, "maria teste", "1230", "123", "12345678909", "01011990"});
    }

    /** Types the card form's fields one after the other, as a person does (the masks apply as they go). */
    public static void fillCard(ActRegisterCard form, String[] fields) {
        EditText[] views = {form.cardNumberField, form.cardNameField, form.cardValidField, form.codeSecurityField, form.cpfField, form.birthdayField};
        for (int i = 0; i < views.length; i++) {
            // Each field gets focus and is emptied before its value is set, so its watchers and
            // masks see the value typed from empty. fields needs at least six entries.
            views[i].requestFocus();
            views[i].setText("");
            views[i].setText(fields[i]);
        }
    }

    /** Starts the app again from the launcher, as a user with an account stored (after signUp) does. */
    public static Activity relaunch(boolean networkFirst) {
        // getNextStartedActivity removes each intent it returns, so the loop drains everything
        // started earlier and the next call in startup sees only this launch's screens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the app started before is not this launch's screen
        }
        return startup(networkFirst);
    }

    /** The last code the back end "sent" to this phone or e-mail (GET /outbox). */
    public static String lastCode(String to) {
        String code = null;
        try {
            // Reads the whole outbox over HTTPS from the back end on Backend.PORT.
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://127.0.0.1:" + server.Backend.PORT + "/outbox").openConnection();
            try (InputStream in = c.getInputStream()) {
                // The pattern takes each flat JSON object, with no nested braces, whose "to" is
                // exactly the given address written with no spaces around the colon.
                Matcher m = Pattern.compile("\\{[^{}]*\"to\":\"" + Pattern.quote(to) + "\"[^{}]*\\}").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // Every match overwrites code, so the last matching message in the reply's order
                // is the one returned.
                while (m.find()) {
                    Matcher v = Pattern.compile("\"code\":\"([^\"]*)\"").matcher(m.group());
                    if (v.find()) {
                        code = v.group(1);
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // No matching message that carries a code fails the test rather than returning null.
        if (code == null) {
            throw new AssertionError("nothing sent to " + to);
        }
        return code;
    }

    /** Posts a call to the back end as the app does and returns its reply. */
    public static String backEnd(String method, String json) {
        try {
            // setDoOutput makes the request a POST, with the JSON as its body, to /taxion/
            // followed by the method name.
            HttpsURLConnection c = (HttpsURLConnection) new URL("https://127.0.0.1:" + server.Backend.PORT + "/taxion/" + method).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            // An error status that makes getInputStream throw, or any other I/O failure, fails the
            // test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** The ride request the back end stored under the id (its stand-in runs in this process, server.Rides). */
    public static java.util.Map<String, Object> storedRide(String rideId) {
        // The ride's req field is the request map that the back end kept for it.
        return stored(rideId, "req");
    }

    /** A field of the ride the back end stored under the id. */
    @SuppressWarnings("unchecked")
    public static <T> T stored(String rideId, String field) {
        try {
            // server.Rides.rides is read by reflection. Each ride's int id is compared as text
            // with rideId, so "0042" would never match ride 42.
            for (Object r : (java.util.List<Object>) ReflectionHelpers.getStaticField(Class.forName("server.Rides"), "rides")) {
                if (String.valueOf((int) ReflectionHelpers.getField(r, "id")).equals(rideId)) {
                    // The unchecked cast leaves the field's type to the caller, so a wrong T shows
                    // up as a ClassCastException where the value is used.
                    return ReflectionHelpers.getField(r, field);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // No ride with that id fails the test.
        throw new AssertionError("no ride " + rideId);
    }

    /** The finished child's result, handed to the parent as Android does. */
    public static void returnResult(Activity parent, Activity child) {
        // Waits, advancing the clock, until the child is finishing, so that any result it set
        // before finishing is in place.
        if (!await(child::isFinishing, 30000)) {
            throw new AssertionError("not finished: " + screen(child));
        }
        // The child's own start intent is passed as the request, so Robolectric finds the request
        // code the parent used and calls the parent's onActivityResult with the child's result
        // code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The next activity the app started (waiting for it), brought up as Android would; null if none came. */
    public static Activity next(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent, so each started screen is handed over only
        // once. The one-element array lets the lambda keep the intent it took.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
        if (started[0] == null) {
            return null;
        }
        try {
            // The class comes from the intent's component, so only explicit intents can be built.
            // setup() then runs the activity to resumed and visible.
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
        // Only Robolectric's latest dialog is looked at, and it is printed only while it is
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\n[dialog]");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /**
     * Walks the view tree depth-first. A view that is not VISIBLE is skipped together with all its
     * children, and empty TextViews add nothing.
     */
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
