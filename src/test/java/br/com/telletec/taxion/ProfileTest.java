/*
 * Drives the app's login, profile and Facebook sign-in screens under Robolectric against the back
 * end that AppHost reaches, and checks both App.appState and what the back end returns or stores
 * afterwards. A test opens a screen through the drawer or a button, and AppHost.next hands over
 * whatever screen was started next. When a screen finishes, the test passes its result to the
 * screen that opened it with shadowOf(...).receiveResult, working up the chain from the innermost
 * screen. Accounts stay on the back end for the whole run, so each test signs up a phone from
 * AppHost.newPhone. The Facebook tests set a signed-in Facebook profile beforehand, and the @After
 * method clears it.
 */
package br.com.telletec.taxion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;



import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.facebook.AccessToken;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCreateAccount;
import br.com.telletec.taxion.ui.ActLogin;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.ActValidation;
import br.com.telletec.taxion.ui.App;

/** The profile from the drawer (see, edit, save; a new phone confirmed by code), logging out, and Facebook sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** A cellphone of its own for each account (the back end keeps its accounts for the whole run). */
    @After
    public void noFacebookUser() {
        // Clears the Facebook profile and access token that the Facebook tests set, because both
        // are static. Without this a later test would start signed in on Facebook, and the cancel
        // test expects no profile.
        com.facebook.login.LoginManager.setSignedInProfile(null);
        AccessToken.setCurrentAccessToken(null);
    }

    /** Picks the drawer's profile item of the new main screen and brings up the profile. */
    private static ActPerfil profile(ActMainNew main) {
        // performIdentifierAction runs the drawer item's handler the same way a tap would; while a
        // user is logged in, this item is titled lbl_perfil and opens the profile.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_login, 0);
        // next may return null when no screen starts within 10 s; the ternary on the following
        // line turns that into a failed equality rather than a NullPointerException.
        Activity next = AppHost.next(10000);
        assertEquals(ActPerfil.class, next == null ? null : next.getClass());
        return (ActPerfil) next;
    }

    /** The classic main screen of a signed-up user (a relaunch with the network first), logged in again. */
    private static ActMain classicMain(String phone) {
        AppHost.signUp(phone);
        // relaunch(true) must return ActMain, and only then is the screen cast and handed back.
        Activity main = AppHost.relaunch(true);
        assertEquals(ActMain.class, main == null ? null : main.getClass());
        // Waits up to 30 s for App.appState.timeout to reach 2 before returning, so callers use
        // the drawer only after that point.
        assertTrue(AppHost.await(() -> App.appState.timeout == 2, 30000));
        return (ActMain) main;
    }

    /** Logs in with the PIN on a new install of the app (its data cleared), as the back end has the account. */
    private static ActMainNew loginOnANewInstall(String phone, String pin) {
        // Deleting every database drops the stored user and session, so relaunch(false) opens
        // ActLoginNew, while the account still exists on the back end.
        for (String db : RuntimeEnvironment.getApplication().databaseList()) {
            RuntimeEnvironment.getApplication().deleteDatabase(db);
        }
        AppHost.prepare();
        AppHost.maskWith(30);
        ActLoginNew login = (ActLoginNew) AppHost.relaunch(false);
        login.cellphoneCad.setText(phone);
        login.continueButton.performClick();
        // STAGE_2_2 is the stage that takes the PIN, reached once the back end knows the phone;
        // the screen's text is the failure message.
        assertTrue(AppHost.screen(login), AppHost.await(() -> login.stage == ActLoginNew.StageType.STAGE_2_2, 30000));
        login.numberField.setText(pin);
        login.continueButton.performClick();
        // After the PIN is accepted, the main screen can take up to 30 s to start.
        Activity main = AppHost.next(30000);
        assertEquals(ActMainNew.class, main == null ? null : main.getClass());
        return (ActMainNew) main;
    }

    /** Whether the back end still knows this session (getFavorits answers a known session with its list). */
    private static boolean sessionAlive(String token) throws Exception {
        // The check is a substring test on the raw reply text, not a JSON parse: any reply that
        // lacks the key counts as an ended session.
        return AppHost.backEnd("getFavorits", new JSONObject().put("sToken", token).put("sLastUpdateDate", "").toString()).contains("cFavoritosList");
    }

    /**
     * Edits name and address, has the back end confirm the save by logging in on a fresh install,
     * and then changes the e-mail through a validation code.
     */
    @Test
    public void profileEditedFromTheNewMainScreenIsStoredByTheBackEnd() {
        AppHost.prepare();
        String phone = AppHost.newPhone();
        ActMainNew main = AppHost.signUp(phone);
        ActPerfil perfil = profile(main);
        assertEquals("Maria Teste", perfil.nameField.getText().toString());
        assertEquals(phone + "@example.com", perfil.emailField.getText().toString());
        // The fields stay read-only until editing starts; the edit button's first click enables
        // them and its second click submits them.
        assertFalse(perfil.nameField.isEnabled());
        perfil.editButton.performClick();
        assertTrue(perfil.nameField.isEnabled());
        perfil.nameField.setText("Maria Souza");
        perfil.addressField.setText("Rua das Flores");
        perfil.addressNumberField.setText("120");
        perfil.editButton.performClick();
        // Saving is asynchronous, so the test waits up to 30 s for the screen to finish.
        assertTrue(AppHost.screen(perfil), AppHost.await(perfil::isFinishing, 30000));
        // no new phone or e-mail: the screen closes without asking the main screen to end the process
        assertEquals(Activity.RESULT_CANCELED, shadowOf(perfil).getResultCode());
        // The main screen only takes the new name into App.appState.user when it receives the
        // profile's result.
        shadowOf(main).receiveResult(perfil.getIntent(), shadowOf(perfil).getResultCode(), shadowOf(perfil).getResultIntent());
        assertEquals("Maria Souza", App.appState.user.getName());
        // the back end kept it: a login on a new install gets it back
        ActMainNew again = loginOnANewInstall(phone, phone.substring(7));
        assertEquals("Maria Souza", App.appState.user.getName());
        assertEquals("Rua das Flores", App.appState.user.address);
        assertEquals("120", App.appState.user.password);
        // a new e-mail, confirmed with the code sent to it: the next start logs in with it
        perfil = profile(again);
        perfil.editButton.performClick();
        String email = "souza." + phone + "@example.com";
        perfil.emailField.setText(email);
        perfil.editButton.performClick();
        // A changed e-mail does not close the profile; it starts ActValidation, and the code the
        // back end sent to that e-mail is typed in.
        ActValidation validation = (ActValidation) AppHost.next(30000);
        validation.codeField.setText(AppHost.lastCode(email));
        validation.validationButton.performClick();
        assertTrue(AppHost.screen(validation), AppHost.await(validation::isFinishing, 30000));
        // A new prepare and relaunch, without delivering any result, shows that the e-mail change
        // persisted across starts.
        AppHost.prepare();
        AppHost.maskWith(30);
        Activity next = AppHost.relaunch(false);
        assertEquals(ActMainNew.class, next == null ? null : next.getClass());
        assertEquals(email, App.appState.user.getEmail());
    }

    /**
     * Changes the cellphone from the classic main screen, is refused once with a wrong code, then
     * confirms with the right one.
     */
    @Test
    public void aNewPhoneFromTheClassicMainScreenIsConfirmedWithTheCodeSentToIt() {
        AppHost.prepare();
        String phone = AppHost.newPhone();
        ActMain main = classicMain(phone);
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_login, 0);
        ActPerfil perfil = (ActPerfil) AppHost.next(10000);
        perfil.editButton.performClick();
        String newPhone = AppHost.newPhone();
        perfil.cellphoneField.setText(newPhone);
        perfil.editButton.performClick();
        // the server sent a code to the new phone: the app confirms it by SMS
        Activity next = AppHost.next(30000);
        assertEquals(AppHost.screen(perfil), ActValidation.class, next == null ? null : next.getClass());
        ActValidation validation = (ActValidation) next;
        // validationCode holds the number being confirmed, here the new phone and not the
        // account's current one.
        assertEquals(newPhone, validation.validationCode);
        assertEquals(validation.getString(R.string.lbl_confirm_code, "SMS"), validation.getSupportActionBar().getTitle().toString());
        // a wrong code is refused with the server's message (in the app's language) and keeps the screen
        String code = AppHost.lastCode(newPhone);
        // Picks a code that is surely wrong: "4321" if the real code is "1234", otherwise "1234".
        validation.codeField.setText(code.equals("1234") ? "4321" : "1234");
        validation.validationButton.performClick();
        assertTrue(AppHost.screen(validation), AppHost.await(() -> AppHost.screen(validation).contains("Código inválido"), 30000));
        assertFalse(validation.isFinishing());
        // The error dialog would otherwise still be open when the next click happens.
        validation.dialogHelper.dismiss(); // as its timer does
        validation.codeField.setText(code);
        validation.validationButton.performClick();
        assertTrue(AppHost.screen(validation), AppHost.await(validation::isFinishing, 30000));
        // RESULT_OK passes from the validation to the profile, which finishes on receiving it;
        // then the profile's result goes to the main screen, which stores the new phone.
        assertEquals(Activity.RESULT_OK, shadowOf(validation).getResultCode());
        shadowOf(perfil).receiveResult(validation.getIntent(), shadowOf(validation).getResultCode(), shadowOf(validation).getResultIntent());
        assertTrue(perfil.isFinishing());
        shadowOf(main).receiveResult(perfil.getIntent(), shadowOf(perfil).getResultCode(), shadowOf(perfil).getResultIntent());
        assertEquals(newPhone, App.appState.user.getCellphone());
        // the back end now knows the account by the new phone (the PIN stays)
        loginOnANewInstall(newPhone, phone.substring(7));
        assertEquals(newPhone, App.appState.user.getCellphone());
    }

    /**
     * Each row of bad holds name, e-mail and phone; message and focus hold, at the same index, the
     * expected text and the field that must take focus. Example: case 4, "2199", expects
     * msg_solicitation_3 with focus on the cellphone field.
     */
    @Test
    public void profileFormRefusesEachBadFieldWithTheAppsMessageAndSendsNothing() {
        AppHost.prepare();
        String phone = AppHost.newPhone();
        ActPerfil perfil = profile(AppHost.signUp(phone));
        perfil.editButton.performClick();
        String[][] bad = {
                {"Ana", phone + "@example.com", phone},          // name of 3 letters
                {"Maaaria", phone + "@example.com", phone},      // a letter three times in a row
                {"Maria Lima", "maria@", phone},                 // e-mail without domain
                {"Maria Lima", "", phone},                       // e-mail emptied
                {"Maria Lima", phone + "@example.com", "2199"},  // phone too short
        };
        int[] message = {R.string.msg_perfil_1, R.string.msg_perfil_1, R.string.msg_solicitation_29,
                R.string.msg_solicitation_29, R.string.msg_solicitation_3};
        android.widget.EditText[] focus = {perfil.nameField, perfil.nameField, perfil.emailField, perfil.emailField,
                perfil.cellphoneField};
        // All three fields are set on every pass, so a later case never inherits an earlier bad
        // value.
        for (int i = 0; i < bad.length; i++) {
            perfil.nameField.setText(bad[i][0]);
            perfil.emailField.setText(bad[i][1]);
            perfil.cellphoneField.setText(bad[i][2]);
            perfil.editButton.performClick();
            assertTrue(i + ": " + AppHost.screen(perfil), AppHost.screen(perfil).contains(perfil.getString(message[i])));
            assertTrue("case " + i, focus[i].hasFocus());
            // Dismissing the dialog before the next case keeps its text from matching that case's
            // check.
            perfil.dialogHelper.dismiss(); // as its timer does after 3 s
        }
        // The condition is never true, so settle waits the full second for any late send or close;
        // afterwards the screen is still open and the stored name is unchanged.
        AppHost.settle(() -> false, 1000);
        assertFalse(perfil.isFinishing());
        assertEquals("Maria Teste", App.appState.user.getName());
    }

    /**
     * Logs out from the profile of the new main screen and checks the server session, the memory
     * state and the stored user.
     */
    @Test
    public void logoutFromTheNewMainScreenEndsTheServerSessionAndClearsTheLocalData() throws Exception {
        AppHost.prepare();
        ActPerfil perfil = profile(AppHost.signUp(AppHost.newPhone()));
        // The token is read before logging out, because the logout clears App.appState.
        String token = App.appState.history.token;
        assertTrue(sessionAlive(token));
        assertEquals(perfil.getString(R.string.lbl_disconnect), perfil.disconnectButton.getText().toString());
        perfil.disconnectButton.performClick();
        assertTrue(AppHost.screen(perfil), AppHost.await(perfil::isFinishing, 30000));
        // The session is checked on the back end with the old token, not against local state.
        assertFalse(sessionAlive(token));
        assertNull(App.appState.user);
        assertNull(App.appState.token);
        // RideUserDao reads the stored user from the device database; null means nothing is left
        // on the device for the next start.
        assertNull(new app.storage.RideUserDao(perfil, perfil.apiClient).loadUser());
        // RESULT_OK makes the new main screen end the process; the next start is logged out
        assertEquals(Activity.RESULT_OK, shadowOf(perfil).getResultCode());
        AppHost.maskWith(30);
        Activity next = AppHost.relaunch(false);
        // With no stored user, relaunch(false) lands on the new login.
        assertEquals(ActLoginNew.class, next == null ? null : next.getClass());
    }

    /**
     * Logs out from the classic main screen, which stays open, and checks that its drawer switches
     * to the login item.
     */
    @Test
    public void logoutFromTheClassicMainScreenShowsTheLoggedOutDrawer() throws Exception {
        AppHost.prepare();
        ActMain main = classicMain(AppHost.newPhone());
        assertEquals(main.getString(R.string.lbl_perfil), main.navigationView.getMenu().findItem(R.id.nav_login).getTitle().toString());
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_login, 0);
        ActPerfil perfil = (ActPerfil) AppHost.next(10000);
        String token = App.appState.history.token;
        perfil.disconnectButton.performClick();
        assertTrue(AppHost.screen(perfil), AppHost.await(perfil::isFinishing, 30000));
        assertFalse(sessionAlive(token));
        // The classic screen updates its drawer only when it receives the profile's result; the
        // 500 ms settle lets that update run.
        shadowOf(main).receiveResult(perfil.getIntent(), shadowOf(perfil).getResultCode(), shadowOf(perfil).getResultIntent());
        AppHost.settle(() -> false, 500);
        assertNull(App.appState.user);
        // After logout the same item is titled lbl_enter, and the next tap opens ActLogin instead
        // of the profile.
        assertEquals(main.getString(R.string.lbl_enter), main.navigationView.getMenu().findItem(R.id.nav_login).getTitle().toString());
        // the drawer's item now opens the login
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_login, 0);
        Activity next = AppHost.next(10000);
        assertEquals(ActLogin.class, next == null ? null : next.getClass());
    }

    /**
     * Signs in on Facebook as an unknown user, completes the data stage with a phone, validates it
     * by code, and lands on ActMainNew.
     */
    @Test
    public void facebookSignInOfANewUserEndsLoggedInOnTheMainScreen() throws Exception {
        AppHost.prepare();
        String phone = AppHost.newPhone();
        String email = phone + "@fb.example.com";
        // The profile's id is "fb" plus the phone, so it cannot collide with another test's
        // account; the final asserts look for it on the stored user.
        com.facebook.login.LoginManager.setSignedInProfile(new JSONObject().put("id", "fb" + phone).put("email", email).put("name", "Ana Facebook"));
        AppHost.maskWith(30);
        ActLoginNew login = (ActLoginNew) AppHost.startup(false);
        login.facebookLoginButton.performClick();
        // The Facebook screen opened by the button is returned to the login, which then asks the
        // back end about this Facebook id.
        AppHost.returnResult(login, AppHost.next(10000));
        // no account has this Facebook id yet: the data stage opens with the Facebook name and e-mail
        assertTrue(AppHost.screen(login), AppHost.await(() -> login.stage == ActLoginNew.StageType.STAGE_3_2, 30000));
        assertEquals("Ana Facebook", login.nameField.getText().toString());
        assertEquals(email, login.emailField.getText().toString());
        // The cellphone is typed only after lblVisibleCellphone has been tapped.
        login.findViewById(R.id.lblVisibleCellphone).performClick();
        login.cellphoneField.setText(phone);
        login.continueButton.performClick();
        Activity next = AppHost.next(30000);
        assertEquals(AppHost.screen(login), ActValidation.class, next == null ? null : next.getClass());
        ActValidation validation = (ActValidation) next;
        validation.codeField.setText(AppHost.lastCode(phone));
        validation.validationButton.performClick();
        assertTrue(AppHost.screen(validation), AppHost.await(validation::isFinishing, 30000));
        // The validation's result goes back to the login, which then opens the main screen.
        shadowOf(login).receiveResult(validation.getIntent(), shadowOf(validation).getResultCode(), shadowOf(validation).getResultIntent());
        Activity main = AppHost.next(30000);
        assertEquals(AppHost.screen(login), ActMainNew.class, main == null ? null : main.getClass());
        // the back end found the account by the Facebook id and answered with what it stored
        assertEquals("fb" + phone, App.appState.user.facebook);
        assertEquals("Ana Facebook", App.appState.user.getName());
        assertEquals(phone, App.appState.user.getCellphone());
    }

    /**
     * A cancelled Facebook sign-in, then two refusals on the data stage: an empty name and a phone
     * containing letters.
     */
    @Test
    public void facebookSignInCancelledOrWithoutANameStaysOnTheLogin() throws Exception {
        AppHost.prepare();
        AppHost.maskWith(30);
        ActLoginNew login = (ActLoginNew) AppHost.startup(false);
        // the user cancels on Facebook's screen: the login says so
        login.facebookLoginButton.performClick();
        AppHost.returnResult(login, AppHost.next(10000));
        assertTrue(AppHost.screen(login), AppHost.screen(login).contains("Login com o Facebook cancelado"));
        // Cancellation must not be reported as a connection failure.
        assertFalse(AppHost.screen(login), AppHost.screen(login).contains("Sem conexão!"));
        // Cancelling leaves the login on its first stage.
        assertEquals(ActLoginNew.StageType.STAGE_1, login.stage);
        // The progress dialog stays open after cancelling and is dismissed before the second
        // attempt.
        login.userController.progressDialog.dismiss();
        // signed in on Facebook, the name emptied on the data stage is refused
        String phone = AppHost.newPhone();
        com.facebook.login.LoginManager.setSignedInProfile(new JSONObject().put("id", "fb" + phone).put("email", phone + "@fb.example.com").put("name", "Ana Facebook"));
        login.facebookLoginButton.performClick();
        AppHost.returnResult(login, AppHost.next(10000));
        assertTrue(AppHost.await(() -> login.stage == ActLoginNew.StageType.STAGE_3_2, 30000));
        login.nameField.setText("");
        login.continueButton.performClick();
        assertTrue(AppHost.screen(login), AppHost.screen(login).contains(login.getString(R.string.lbl_msg_enter_your_name)));
        // The message dialog is dismissed so its text does not satisfy the cellphone check that
        // follows.
        login.messageDialog.dismiss();
        login.nameField.setText("Ana Facebook");
        login.findViewById(R.id.lblVisibleCellphone).performClick();
        login.cellphoneField.setText("21 abc");
        login.continueButton.performClick();
        assertTrue(AppHost.screen(login), AppHost.screen(login).contains(login.getString(R.string.lbl_msg_enter_your_cellphone)));
        // Neither refusal starts a new screen, so nothing arrives within 1 s.
        assertNull(AppHost.next(1000));
    }
    /**
     * Facebook sign-in from the classic login for an unknown id: the create-account form, SMS
     * validation, then the login closes with RESULT_OK.
     */
    @Test
    public void facebookSignInFromTheClassicLoginCreatesTheLinkedAccountAndLogsIn() throws Exception {
        AppHost.prepare();
        String phone = AppHost.newPhone();
        String email = phone + "@fb.example.com";
        com.facebook.login.LoginManager.setSignedInProfile(new JSONObject().put("id", "fb" + phone).put("email", email).put("name", "Ana Facebook"));
        ActMain main = (ActMain) AppHost.startup(true);
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_login, 0);
        ActLogin login = (ActLogin) AppHost.next(10000);
        login.btnLoginFacebook.performClick();
        AppHost.returnResult(login, AppHost.next(10000));
        // no account has this Facebook id yet: the new-account form opens with the Facebook name and e-mail
        Activity next = AppHost.next(30000);
        assertEquals(AppHost.screen(login), ActCreateAccount.class, next == null ? null : next.getClass());
        ActCreateAccount create = (ActCreateAccount) next;
        assertEquals("Ana Facebook", create.nameField.getText().toString());
        assertEquals(email, create.emailField.getText().toString());
        create.cellphoneField.setText(phone);
        create.createButton.performClick();
        // Creating the account asks for confirmation through the dialog's primary button before it
        // sends the code.
        create.dialog.primaryButton.performClick(); // "yes, the number is right"
        ActValidation validation = (ActValidation) AppHost.next(30000);
        validation.codeField.setText(AppHost.lastCode(phone));
        validation.validationButton.performClick();
        assertTrue(AppHost.screen(validation), AppHost.await(validation::isFinishing, 30000));
        // Results go up the chain in order, validation to create and create to login; only then
        // does the login look up the new account and finish.
        shadowOf(create).receiveResult(validation.getIntent(), shadowOf(validation).getResultCode(), shadowOf(validation).getResultIntent());
        shadowOf(login).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // the back end found the new account by its Facebook id
        assertTrue(AppHost.screen(login), AppHost.await(login::isFinishing, 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The classic main screen receives the login's result; after a 500 ms settle its drawer
        // item is back to lbl_perfil.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        AppHost.settle(() -> false, 500);
        assertEquals("fb" + phone, App.appState.user.facebook);
        assertEquals(phone, App.appState.user.getCellphone());
        assertEquals(main.getString(R.string.lbl_perfil), main.navigationView.getMenu().findItem(R.id.nav_login).getTitle().toString());
    }
}
