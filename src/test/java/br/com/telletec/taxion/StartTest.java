/*
 * Checks which screen the launcher opens after the back end answers: the classic main screen, the
 * new login, the new main screen for a stored user, or none when offline. Each case begins with
 * AppHost.prepare, and a second prepare comes before each further launch in the same test.
 */
package br.com.telletec.taxion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActSplashNew;

/** The start: the launcher gets a token and the startup parameters from the back end and opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void aFreshInstallOpensTheScreenOfTheInterfaceTheMaskPicksWhicheverComesFirst() {
        // Every case runs twice, with relaunch's flag false and then true, so the screen reached
        // must not depend on which comes first.
        for (boolean replyFirst : new boolean[] {false, true}) {
            // the stand-in's mask: the classic main screen, where login is optional
            AppHost.prepare();
            Activity next = AppHost.relaunch(replyFirst);
            // The ternary turns a missing screen into a failed assert rather than a
            // NullPointerException. The finish below relies on this assert having proved that next
            // is not null.
            assertEquals(ActMain.class, next == null ? null : next.getClass());
            next.finish();
            // a company with the new interface: its new users log in first
            AppHost.prepare();
            AppHost.maskWith(30);
            next = AppHost.relaunch(replyFirst);
            assertEquals(ActLoginNew.class, next == null ? null : next.getClass());
            next.finish();
        }
    }

    @Test
    public void aStoredUserOfACompanyWithTheNewInterfaceReachesTheNewMainScreen() {
        AppHost.prepare();
        // Signing up with a fresh phone leaves a stored user behind. Its screen is closed before
        // the second prepare and launch.
        AppHost.signUp(AppHost.newPhone()).finish();
        AppHost.prepare();
        AppHost.maskWith(30); // the back end's startup mask turns the new interface on (newInterface)
        Activity next = AppHost.relaunch(true);
        assertEquals(ActMainNew.class, next == null ? null : next.getClass());
    }

    @Test
    public void offlineShowsTheOfflineDialogAndGoesNowhere() {
        AppHost.prepare();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActSplashNew splash = AppHost.launch();
        String offline = splash.getString(R.string.lbl_dialog_without_internet);
        assertTrue(AppHost.await(() -> AppHost.screen(splash).contains(offline), 10000));
        // After the dialog, no screen may follow within 2000 ms.
        assertNull(AppHost.next(2000));
    }
}
