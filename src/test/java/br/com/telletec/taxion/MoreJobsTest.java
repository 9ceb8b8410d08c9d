/*
 * Drives the app's screens, receivers and services under Robolectric against the back end that
 * AppHost prepares. It covers the settings language switch and restart, the hidden about screen,
 * the idle-time alarm and notification, push token registration, and saving and removing cards and
 * favourites. Each test begins with AppHost.prepare() and opens screens from the launcher or from
 * the classic main screen's drawer. Replies come asynchronously, so tests wait with AppHost.await
 * or settle, and hand one screen's result to another with receiveResult. Tests that change a
 * system property or the default time zone put it back in finally.
 */
package br.com.telletec.taxion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;


import app.login.FavoriteController;
import app.model.Address2;
import app.model.AppConfig;
import app.net.AppUtils;
import br.com.telletec.taxion.fcm.MyFirebaseMessagingService;
import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActAbout;
import br.com.telletec.taxion.ui.ActCards;
import br.com.telletec.taxion.ui.ActConfig;
import br.com.telletec.taxion.ui.ActFavorite;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActRegisterCard;
import br.com.telletec.taxion.ui.ActSplashNew;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.BdcAlertApp;
import br.com.telletec.taxion.ui.BdcDispatch;
import br.com.telletec.taxion.ui.JobAlertApp;

/** Cards, settings and about, the idle-time notification, the restart receiver and the push token. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, used to backdate the last-open
     * preference.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /** A phone of its own for each sign-up: the back end keeps its accounts while it runs, and runs may share it. */
    /** The classic main screen, reached from the launcher without login (startup reply before the splash time). */
    private static ActMain classicMain() {
        // Reset through AppHost first so the launcher start does not inherit a session from an
        // earlier test.
        AppHost.prepare();
        Activity main = AppHost.startup(true);
        // Comparing classes with a null guard makes a failed start report null rather than
        // throwing on getClass().
        assertEquals(ActMain.class, main == null ? null : main.getClass());
        return (ActMain) main;
    }

    /** Picks a drawer item of the classic main screen and brings up the screen it opens. */
    private static Activity drawer(ActMain main, int item) {
        // Runs the drawer item's action directly, without opening the drawer, then asks AppHost
        // for the screen it starts within ten seconds.
        main.navigationView.getMenu().performIdentifierAction(item, 0);
        return AppHost.next(10000);
    }

    @Test
    public void settingsChangeTheLanguageAndTheAppComesBackInIt() throws Exception {
        // Opens settings through the drawer so the main screen is the caller that later gets the
        // result code.
        ActConfig config = (ActConfig) drawer(classicMain(), R.id.nav_config);
        // the first start takes the device's language (Portuguese here)
        assertEquals(AppConfig.Language.pt, App.appState.vehicle.language);
        config.languageField.performClick();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // The enum ordinal is used as the list position, so this relies on the dialog listing
        // languages in Language order.
        languages.getListView().performItemClick(null, AppConfig.Language.es.ordinal(), 0);
        assertEquals("Espanhol", config.languageField.getText().toString());
        // Tapping Up applies the choice; the notice below is already in Spanish, so the new
        // language is in force before the screen closes.
        shadowOf(config).clickMenuItem(android.R.id.home);
        // the notice already comes in the chosen language
        assertTrue(AppHost.screen(config).contains("Idioma cambiado. La aplicación se actualizará."));
        assertTrue(AppHost.await(config::isFinishing, 15000));
        // RESULT_OK makes the main screen end the process; the alarm set before it brings the app back
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        AlarmManager am = (AlarmManager) config.getSystemService(Context.ALARM_SERVICE);
        // The restart alarm is taken from the AlarmManager before prepare() resets the app, then
        // fired by hand to stand in for the process coming back.
        PendingIntent restart = shadowOf(am).getNextScheduledAlarm().operation;
        Application app = AppHost.prepare();
        restart.send();
        AppHost.settle(() -> false, 200);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActSplashNew.class.getName(), started.getComponent().getClassName());
        // Masking with both flags checks that each is set and ignores any other flags on the
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // the splash it starts, as the launcher starts it, leads to the main screen in Spanish
        ActMain main = (ActMain) AppHost.startup(true);
        assertEquals("Configuración", main.navigationView.getMenu().findItem(R.id.nav_config).getTitle().toString());
        // the layouts' and the drawer's own words too
        assertEquals("Mis viajes", main.navigationView.getMenu().findItem(R.id.nav_dispatch).getTitle().toString());
        assertEquals("Llamar taxi", main.btnCallTaxi.getText().toString());
    }

    @Test
    public void aboutOpensOnlyAfterTwentyTapsOnTheVersionThenTheLogo() throws Exception {
        ActConfig config = (ActConfig) drawer(classicMain(), R.id.nav_config);
        // The label is rebuilt from the installed package's versionName, so the check holds
        // whatever version the build carries.
        String version = config.getPackageManager().getPackageInfo(config.getPackageName(), 0).versionName;
        assertEquals(config.getString(R.string.lbl_version, version), config.versionText.getText().toString());
        // Nineteen taps fall one short, so the logo tap that follows must start nothing within 500
        // ms.
        for (int i = 0; i < 19; i++) {
            config.versionText.performClick();
        }
        config.logoImage.performClick();
        assertNull(AppHost.next(500));
        // Twenty more taps reach the count; only then does the logo tap open the about screen.
        for (int i = 0; i < 20; i++) {
            config.versionText.performClick();
        }
        config.logoImage.performClick();
        Activity about = AppHost.next(5000);
        assertEquals(ActAbout.class, about == null ? null : about.getClass());
    }

    @Test
    public void idleAlarmQueuesTheWeMissYouNotificationAndSetsTheNextAlarm() {
        Application app = AppHost.prepare();
        // the company's idle time is two minutes, and the phone's clock reads about 14:00, past today's 08:00
        System.setProperty("backend.tempoPushAppInativo", "120");
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Shifts the default zone so local time reads about 14:00. For example, if the UTC hour is
        // 11 the offset is 14 − 11 = +3, giving "GMT+03:00"; if it is 20 the offset is −6, giving
        // "GMT-06:00". Every UTC hour yields an offset from −9 to +14.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 14 - utcHour)));
        try {
            // A fresh sign-up gives the login reply that carries the company's idle message, which
            // the notification shows later.
            AppHost.signUp(AppHost.newPhone()).finish();
            // the app's process is gone when the alarm comes; the user last opened the app eight days ago
            AppHost.prepare();
            // Eight days is well past the two-minute idle time, so the job must notify.
            AppUtils.savePreference("lastApp", 4, String.valueOf(System.currentTimeMillis() - 8 * DAY));
            Intent alarm = new Intent(app, BdcAlertApp.class);
            // The receiver only queues work; the notification itself comes from JobAlertApp, which
            // is run by hand below.
            app.sendBroadcast(alarm);
            AppHost.settle(() -> false, 200);
            JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // 12500 is the job id the receiver must have queued with the JobScheduler.
            assertNotNull(jobs.getPendingJob(12500));
            // The job service is built and handed the same intent so its work runs on the test
            // thread.
            Robolectric.buildService(JobAlertApp.class).create().get().onHandleWork(alarm);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(nm).size());
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            // the company's message, from the login
            assertEquals("Precisa de um táxi? Estamos aqui.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // the next alarm, for the same receiver: today's 08:00 has passed, so tomorrow's
            ShadowAlarmManager.ScheduledAlarm next = shadowOf(am).getNextScheduledAlarm();
            assertEquals(BdcAlertApp.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            tomorrow.set(Calendar.HOUR_OF_DAY, 8);
            tomorrow.set(Calendar.MINUTE, 0);
            tomorrow.set(Calendar.SECOND, 0);
            tomorrow.set(Calendar.MILLISECOND, 0);
            // Calendar.getInstance() uses the zone set above, so this millisecond value matches
            // how the app would compute the same instant.
            assertEquals(tomorrow.getTimeInMillis(), next.triggerAtTime);
        } finally {
            // Both are restored even if an assertion fails, since the property and default zone
            // are JVM-wide and other tests read them.
            System.clearProperty("backend.tempoPushAppInativo");
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theDispatchReceiverDoesNothing() {
        Application app = AppHost.prepare();
        // The settle gives the receiver time to run; with no started activity afterwards, the
        // receiver is shown to start nothing.
        app.sendBroadcast(new Intent(app, BdcDispatch.class));
        AppHost.settle(() -> false, 200);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNewPushTokenIsSentToTheServerAndKeptAsTheRegisteredOne() {
        AppHost.prepare();
        // a token handed before anyone is logged in waits for the sign-up
        Robolectric.setupService(MyFirebaseMessagingService.class).handNewToken("first-push-token");
        AppHost.signUp(AppHost.newPhone());
        // The user's status field holds the registered token, so it must not hold the new one yet.
        assertFalse("new-push-token".equals(App.appState.user.status));
        Robolectric.setupService(MyFirebaseMessagingService.class).handNewToken("new-push-token");
        // the back end took it (it answers true only for a known session): it is now the registered token
        assertTrue(AppHost.await(() -> "new-push-token".equals(App.appState.user.status), 10000));
        // the next start logs in again and registers the install's token: still the new one
        AppHost.prepare();
        AppHost.maskWith(30);
        // The relaunch logs in again and registers the install's token; the await checks that the
        // latest token is still the one kept.
        assertEquals(ActMainNew.class, AppHost.relaunch(true).getClass());
        assertTrue(String.valueOf(App.appState.user.status), AppHost.await(() -> "new-push-token".equals(App.appState.user.status), 10000));
    }

    @Test
    public void cardsRegisterACardListItAndRemoveIt() {
        AppHost.prepare();
        ActMainNew main = AppHost.signUp(AppHost.newPhone());
        // Card screens need a live session, so the test waits for App.session before opening them.
        assertTrue(AppHost.await(() -> App.session != null, 30000));
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_cards, 0);
        ActCards cards = (ActCards) AppHost.next(10000);
        // no card yet: the registration opens at once
        ActRegisterCard form = (ActRegisterCard) AppHost.next(10000);
        AppHost.fillCard(form, "4111111111111111");
        // The number is grouped in fours as typed, and the CPF field is formatted with dots and a
        // dash.
        assertEquals("4111 1111 1111 1111", form.cardNumberField.getText().toString());
        assertEquals("123.456.789-09", form.cpfField.getText().toString());
        form.registerButton.performClick();
        assertTrue(AppHost.screen(form), AppHost.await(form::isFinishing, 30000));
        // The form's result is passed to the card list by hand so the list reloads as it would
        // when the form returns.
        shadowOf(cards).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppHost.settle(() -> false, 200);
        assertEquals(1, cards.cardList.getAdapter().getCount());
        View row = cards.cardList.getAdapter().getView(0, null, cards.cardList);
        // Only the last four digits are shown; the rest are masked in groups of four.
        assertEquals("**** **** **** 1111", ((TextView) row.findViewById(R.id.txtCardNumber)).getText().toString());
        row.findViewById(R.id.ivDelete).performClick();
        // The primary button reads No, so the secondary button is the one that confirms the
        // removal.
        assertEquals(cards.getString(R.string.lbl_no), cards.dialog.primaryButton.getText().toString());
        cards.dialog.secondaryButton.performClick();
        assertTrue(AppHost.await(() -> cards.cardList.getAdapter().getCount() == 0, 30000));
        // The count in settings.places must fall back to zero after the removal.
        assertEquals(0, App.appState.settings.places.size());
    }

    @Test
    public void cardFormRejectsEachBadFieldAndSendsNothing() {
        AppHost.prepare();
        AppHost.signUp(AppHost.newPhone());
        Intent open = new Intent(App.instance, ActRegisterCard.class).putExtra("lat", -22.9).putExtra("lng", -43.2);
        ActRegisterCard form = Robolectric.buildActivity(ActRegisterCard.class, open).setup().get();
        // The current two-digit year, used to build an expiry one year in the past.
        String yy = new java.text.SimpleDateFormat("yy").format(new java.util.Date());
        // Each row fills number, holder, expiry MMYY, security code, CPF and birthday, and breaks
        // exactly one field, in the same order as the focus array below.
        String[][] bad = {
                {"411111111111", "maria", "1230", "123", "12345678909", "01011990"},   // 12 digits
                {"4111111111111111", "", "1230", "123", "12345678909", "01011990"},    // no holder
                {"4111111111111111", "maria", "1330", "123", "12345678909", "01011990"}, // month 13
                {"4111111111111111", "maria", "12" + (Integer.parseInt(yy) - 1), "123", "12345678909", "01011990"}, // last year
                {"4111111111111111", "maria", "1230", "12a", "12345678909", "01011990"}, // code not numeric
                {"4111111111111111", "maria", "1230", "123", "1234567890", "01011990"},  // CPF short
                {"4111111111111111", "maria", "1230", "123", "12345678909", "31021990"}, // 31/02
                {"4111111111111111", "maria", "1230", "123", "12345678909", "01013000"}, // future
        };
        // The field expected to hold focus after each bad row; the expiry and birthday fields each
        // appear twice because two rows break them.
        EditText[] focus = {form.cardNumberField, form.cardNameField, form.cardValidField, form.cardValidField,
                form.codeSecurityField, form.cpfField, form.birthdayField, form.birthdayField};
        // Taken before the loop so the last check proves no bad row added anything.
        int before = App.appState.settings.places.size();
        for (int i = 0; i < bad.length; i++) {
            AppHost.fillCard(form, bad[i]);
            form.registerButton.performClick();
            assertTrue(i + ": " + AppHost.screen(form), AppHost.screen(form).contains(form.getString(R.string.lbl_invalid_data)));
            assertTrue("case " + i, focus[i].hasFocus());
            // The error dialog is dismissed by hand so the next row's error starts a fresh dialog.
            form.dialog.dismiss(); // as its timer does after 3 s
        }
        // without a CPF the form asks for the personal data first
        AppHost.fillCard(form, new String[] {"4111111111111111", "maria", "1230", "123", "", "01011990"});
        form.registerButton.performClick();
        assertTrue(AppHost.screen(form).contains("cadastre os seus dados pessoais"));
        AppHost.settle(() -> false, 1000);
        assertFalse(form.isFinishing());
        assertEquals(before, App.appState.settings.places.size());
    }

    @Test
    public void favouritesSavedOnTheMainScreenAreListedDeletedAndKeptInStepWithTheBackEnd() {
        // A signed-in user on the classic screen with a found pickup address is needed before a
        // favourite can be saved.
        ActMain main = signedInClassicMain();
        // names the pickup address and taps the star; the app asks before saving
        main.txtNameFavorite.setText("Academia");
        main.ivFavorito.performClick();
        assertTrue(AppHost.screen(main), AppHost.await(() -> main.dialog.isShowing() && main.dialog.primaryButton.isShown(), 30000));
        main.dialog.primaryButton.performClick();
        // Saving is confirmed by querying the back end directly rather than the app's own list.
        assertTrue(AppHost.await(() -> favouritesOnTheBackEnd().contains("\"titulo\":\"Academia\""), 30000));
        ActFavorite favourites = (ActFavorite) drawer(main, R.id.nav_favorite);
        assertEquals(1, favourites.lvFavorite.getAdapter().getCount());
        View row = favourites.lvFavorite.getAdapter().getView(0, null, favourites.lvFavorite);
        assertEquals("Academia", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        // The first 20 characters are exactly "Avenida Rio Branco, ", so only the street part of
        // the address is checked.
        assertEquals("Avenida Rio Branco, ", ((TextView) row.findViewById(R.id.txtAddress)).getText().toString().substring(0, 20));
        // a tap on it hands the address back to ride from, and so does a second tap before the screen closes
        row.findViewById(R.id.lytButton).performClick();
        // The second tap must not break the result, so the screen still closes with one address.
        row.findViewById(R.id.lytButton).performClick();
        AppHost.settle(favourites::isFinishing, 5000);
        Address2 picked = (Address2) shadowOf(favourites).getResultIntent().getSerializableExtra("address");
        assertEquals("Avenida Rio Branco", picked.street);
        // The latitude is checked to within 0.01 degrees.
        assertEquals(-22.9068, picked.getLatitude(), 0.01);
        shadowOf(main).receiveResult(favourites.getIntent(), shadowOf(favourites).getResultCode(), shadowOf(favourites).getResultIntent());
        favourites = (ActFavorite) drawer(main, R.id.nav_favorite);
        row = favourites.lvFavorite.getAdapter().getView(0, null, favourites.lvFavorite);
        // the star off removes it when the screen closes; the main screen syncs the removal
        row.findViewById(R.id.ivFavorite).performClick();
        shadowOf(favourites).clickMenuItem(android.R.id.home);
        // The sync extra of 1 tells the main screen to push the removal to the back end.
        assertEquals(1, shadowOf(favourites).getResultIntent().getIntExtra("sync", 0));
        shadowOf(main).receiveResult(favourites.getIntent(), shadowOf(favourites).getResultCode(), shadowOf(favourites).getResultIntent());
        assertTrue(AppHost.await(() -> !favouritesOnTheBackEnd().contains("Academia"), 30000));
        // The local store must be empty as well, so removing on the back end and locally stay in
        // step.
        assertEquals(0, new FavoriteController(main).loadFavorites().size());
    }

    @Test
    public void aFavouriteNeedsANameAndTheFoundAddressAndHomeIsKeptUnderOneName() {
        ActMain main = signedInClassicMain();
        main.txtNameFavorite.setText("");
        main.ivFavorito.performClick();
        String noName = main.getString(R.string.msg_main_5);
        // The empty-name message, msg_main_5, arrives from the main screen's check and is awaited
        // rather than read at once.
        assertTrue(AppHost.await(() -> AppHost.screen(main).contains(noName), 30000));
        main.dialog.dismiss(); // as its timer does
        // an address typed over the one found is not saved
        String found = main.txtBoxAddress.getText().toString();
        main.txtNameFavorite.setText("Padaria");
        main.txtBoxAddress.setText("Rua Inventada");
        main.ivFavorito.performClick();
        // A typed address that differs from the one found gives msg_main_7 at once, and nothing is
        // sent.
        assertTrue(AppHost.screen(main).contains(main.getString(R.string.msg_main_7)));
        main.dialog.dismiss();
        // home in English is kept as the app's home name, and shown as it
        main.txtBoxAddress.setText(found);
        main.txtNameFavorite.setText("home");
        main.ivFavorito.performClick();
        assertTrue(AppHost.screen(main), AppHost.await(() -> main.dialog.isShowing() && main.dialog.primaryButton.isShown(), 30000));
        main.dialog.primaryButton.performClick();
        // The name "home" is stored under the title "Casa" on the back end.
        assertTrue(AppHost.await(() -> favouritesOnTheBackEnd().contains("\"titulo\":\"Casa\""), 30000));
        // The earlier rejected attempt must have left nothing behind on the back end.
        assertFalse(favouritesOnTheBackEnd().contains("Padaria"));
        ActFavorite favourites = (ActFavorite) drawer(main, R.id.nav_favorite);
        assertEquals(1, favourites.lvFavorite.getAdapter().getCount());
        View row = favourites.lvFavorite.getAdapter().getView(0, null, favourites.lvFavorite);
        // The list shows the stored home title through the lbl_home string.
        assertEquals(main.getString(R.string.lbl_home), ((TextView) row.findViewById(R.id.txtName)).getText().toString());
    }

    /** The classic main screen of a user who signed up and opened the app again, once it shows the pickup address. */
    private static ActMain signedInClassicMain() {
        AppHost.prepare();
        // Signing up and then closing and relaunching leads to the classic main screen, which the
        // fresh launcher start also shows.
        AppHost.signUp(AppHost.newPhone()).finish();
        AppHost.restart();
        Activity next = AppHost.relaunch(true);
        assertEquals(ActMain.class, next == null ? null : next.getClass());
        ActMain main = (ActMain) next;
        // Waits until the pickup address has been filled in, since the favourite checks need a
        // found address.
        assertTrue(AppHost.screen(main), AppHost.await(() -> main.txtAddress.getText().length() > 0, 30000));
        return main;
    }

    /** The favourites the back end holds for the signed-in user (getFavorits from the start, as the app asks). */
    private static String favouritesOnTheBackEnd() {
        // An empty sLastUpdateDate asks for the full list, and the session token from
        // App.appState.history picks the signed-in user.
        return AppHost.backEnd("getFavorits", "{\"sLastUpdateDate\":\"\",\"sToken\":\"" + App.appState.history.token + "\"}");
    }
}
