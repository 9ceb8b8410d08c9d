package br.com.telletec.taxion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.App;

/** The account jobs: sign up in stages, the code the server sends, and a stored user's next start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** A cellphone of its own for each test (the back end keeps its accounts for the whole run). */
    private static String phone() {
        return "219" + (10000000 + new Random().nextInt(90000000));
    }

    @Test
    public void signUpInStagesByPhoneOpensTheNewMainScreen() {
        AppHost.prepare();
        String phone = phone();
        AppHost.signUp(phone);
        assertEquals("Maria Teste", App.appState.user.getName());
        assertEquals(phone, App.appState.user.getCellphone());
    }

    @Test
    public void aWrongCodeKeepsTheCodeStage() {
        AppHost.prepare();
        ActLoginNew login = (ActLoginNew) AppHost.startup(AppHost.launch(), false);
        String phone = phone();
        login.cellphoneCad.setText(phone);
        login.continueButton.performClick();
        assertTrue(AppHost.await(() -> login.stage == ActLoginNew.StageType.STAGE_2, 30000));
        login.numberField.setText(AppHost.lastCode(phone).equals("1234") ? "4321" : "1234");
        login.continueButton.performClick();
        // the back end's answer shows in the progress dialog, which then closes
        assertTrue(AppHost.screen(login), AppHost.await(() -> !login.userController.progressDialog.isShowing(), 30000));
        assertEquals(ActLoginNew.StageType.STAGE_2, login.stage);
        assertNull(AppHost.next(1000));
    }

    @Test
    public void aStoredUserStartedAgainReachesTheMainScreen() {
        AppHost.prepare();
        String phone = phone();
        AppHost.signUp(phone);
        Activity next = AppHost.relaunch(false);
        assertEquals(ActMain.class, next == null ? null : next.getClass());
        assertEquals(phone, App.appState.user.getCellphone());
    }

    @Test
    public void anExistingUserOnANewInstallLogsInWithThePin() {
        AppHost.prepare();
        String phone = phone();
        AppHost.signUp(phone);
        // the app's data cleared (a new install) and a new process
        for (String db : RuntimeEnvironment.getApplication().databaseList()) {
            RuntimeEnvironment.getApplication().deleteDatabase(db);
        }
        AppHost.prepare();
        Activity first = AppHost.relaunch(false);
        assertEquals(ActLoginNew.class, first == null ? null : first.getClass());
        ActLoginNew login = (ActLoginNew) first;
        login.cellphoneCad.setText(phone);
        login.continueButton.performClick();
        assertTrue(AppHost.screen(login), AppHost.await(() -> login.stage == ActLoginNew.StageType.STAGE_2_2, 30000));
        login.numberField.setText(phone.substring(phone.length() - 4));
        login.continueButton.performClick();
        Activity main = AppHost.next(30000);
        assertEquals(ActMainNew.class, main == null ? null : main.getClass());
    }
}
