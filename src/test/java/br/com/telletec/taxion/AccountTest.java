/*
 * Runs the account flows end to end under Robolectric against the back end, driven through the
 * AppHost helpers. Each test prepares the app and uses fresh phone numbers, then waits with
 * AppHost.await (a condition and a timeout in milliseconds) or AppHost.next (the next started
 * activity, or null), passing AppHost.screen as the failure message. Robolectric does not carry
 * results between activities, so the tests hand each finished screen's result code and intent to
 * its opener through the shadows. The classic tests share the static main field that classicLogin
 * sets, so they must call it first.
 */
package br.com.telletec.taxion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.listeners.SuspensionDialog;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.ActCreateAccount;
import br.com.telletec.taxion.ui.ActForgotPassword;
import br.com.telletec.taxion.ui.ActLogin;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.ActMainNew;
import br.com.telletec.taxion.ui.ActValidation;
import br.com.telletec.taxion.ui.App;

/**
 * The account jobs: sign up in stages, the code the server sends, and a stored user's next start; the classic
 * interface's login, account creation with the code, password recovery and the checks of their forms.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The classic main screen that opened the classic login (see classicLogin). */
    private static ActMain main;

    /** A cellphone of its own for each test (the back end keeps its accounts for the whole run). */
    @Test
    public void signUpInStagesByPhoneOpensTheNewMainScreen() {
        AppHost.prepare();
        // The same number is given to signUp and compared afterwards, so the stored user is shown
        // to be the one just registered.
        String phone = AppHost.newPhone();
        AppHost.signUp(phone);
        assertEquals("Maria Teste", App.appState.user.getName());
        assertEquals(phone, App.appState.user.getCellphone());
    }

    @Test
    public void aWrongCodeKeepsTheCodeStage() {
        AppHost.prepare();
        AppHost.maskWith(30);
        // With no stored user the first screen is the new login, which the cast relies on.
        ActLoginNew login = (ActLoginNew) AppHost.startup(false);
        String phone = AppHost.newPhone();
        login.cellphoneCad.setText(phone);
        login.continueButton.performClick();
        assertTrue(AppHost.await(() -> login.stage == ActLoginNew.StageType.STAGE_2, 30000));
        // A code sure to differ from the one the back end sent: if the last code is 1234 the test
        // types 4321, otherwise it types 1234.
        login.numberField.setText(AppHost.lastCode(phone).equals("1234") ? "4321" : "1234");
        login.continueButton.performClick();
        // the back end's answer shows in the progress dialog, which then closes
        assertTrue(AppHost.screen(login), AppHost.await(() -> !login.userController.progressDialog.isShowing(), 30000));
        assertEquals(ActLoginNew.StageType.STAGE_2, login.stage);
        // No activity may start within one second, showing that the wrong code led nowhere.
        assertNull(AppHost.next(1000));
    }

    @Test
    public void aStoredUserStartedAgainReachesTheMainScreen() {
        AppHost.prepare();
        String phone = AppHost.newPhone();
        AppHost.signUp(phone);
        // A stored user skips the login, so the first activity after the relaunch must be ActMain.
        Activity next = AppHost.relaunch(false);
        // Comparing the class of a possibly null activity turns a missing screen into an assertion
        // failure instead of a NullPointerException.
        assertEquals(ActMain.class, next == null ? null : next.getClass());
        assertEquals(phone, App.appState.user.getCellphone());
    }

    @Test
    public void anExistingUserOnANewInstallLogsInWithThePin() {
        AppHost.prepare();
        String phone = AppHost.newPhone();
        AppHost.signUp(phone);
        // the app's data cleared (a new install) and a new process
        for (String db : RuntimeEnvironment.getApplication().databaseList()) {
            RuntimeEnvironment.getApplication().deleteDatabase(db);
        }
        AppHost.prepare();
        AppHost.maskWith(30);
        Activity first = AppHost.relaunch(false);
        assertEquals(ActLoginNew.class, first == null ? null : first.getClass());
        ActLoginNew login = (ActLoginNew) first;
        login.cellphoneCad.setText(phone);
        login.continueButton.performClick();
        // A number that already has an account goes to STAGE_2_2, the PIN stage, rather than the
        // STAGE_2 code stage of a new number.
        assertTrue(AppHost.screen(login), AppHost.await(() -> login.stage == ActLoginNew.StageType.STAGE_2_2, 30000));
        // The PIN is the phone's last four digits; a number ending in 5678 types 5678.
        login.numberField.setText(phone.substring(phone.length() - 4));
        login.continueButton.performClick();
        Activity main = AppHost.next(30000);
        assertEquals(ActMainNew.class, main == null ? null : main.getClass());
    }

    @Test
    public void classicLoginWithPhoneAndPasswordLogsIn() {
        String phone = AppHost.newPhone();
        ActLogin login = classicLogin(phone);
        login.txtID.setText(phone);
        // The password is again the phone's last four digits, as in the PIN test.
        login.txtPassword.setText(phone.substring(phone.length() - 4));
        login.btnLogin.performClick();
        assertTrue(AppHost.screen(login), AppHost.await(login::isFinishing, 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(2, App.appState.timeout);
        // the main screen gets the result and shows the user in the drawer's header
        shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        assertTrue(AppHost.settle(() -> main.txtName.getText().toString().equals("Maria Teste"), 5000));
    }

    @Test
    public void classicLoginWithAWrongPasswordShowsTheMessageAndOffersRecovery() {
        String phone = AppHost.newPhone();
        ActLogin login = classicLogin(phone);
        login.txtID.setText(phone);
        // Prefixing x keeps the password non-blank, so the form checks pass and only the back end
        // refuses it.
        login.txtPassword.setText("x" + phone.substring(phone.length() - 4));
        login.btnLogin.performClick();
        // the back end's message (in the device's language) with the app's two choices
        SuspensionDialog dialog = login.userCtrl.progressDialog;
        assertTrue(AppHost.screen(login), AppHost.await(() -> dialog.isShowing() && dialog.infoText.getText().toString().equals("Senha incorreta")
                && dialog.primaryButton.getText().toString().equals(login.getString(R.string.lbl_recover_password)), 30000));
        assertEquals(login.getString(R.string.lbl_try_again), dialog.secondaryButton.getText().toString());
        assertFalse(login.isFinishing());
        // The primary button is the recovery choice; the next screen must be the
        // forgotten-password one with the number carried over.
        dialog.primaryButton.performClick();
        Activity forgot = AppHost.next(10000);
        assertEquals(ActForgotPassword.class, forgot == null ? null : forgot.getClass());
        assertEquals(phone, ((ActForgotPassword) forgot).txtEmail.getText().toString());
    }

    @Test
    public void classicFormsRefuseEmptyAndInvalidFieldsWithTheAppsMessage() {
        // No account exists here: every refusal below comes from the form checks before any
        // request.
        ActLogin login = classicLogin(null);
        login.txtPassword.setText("1234");
        // With the ID empty and a password set, the ID check is the one that fails.
        refused(login.btnLogin, login.dialog, login.getString(R.string.lbl_email_invalid));
        login.txtID.setText("ana@example.com");
        // A single space counts as no password.
        login.txtPassword.setText(" ");
        refused(login.btnLogin, login.dialog, login.getString(R.string.lbl_password_invalid));
        // The progress dialog never opened, showing that no request was sent.
        assertFalse(login.userCtrl.progressDialog.isShowing());

        login.txtID.setText("");
        login.btnCreateAccount.performClick();
        ActCreateAccount create = (ActCreateAccount) AppHost.next(10000);
        // Each refused click is followed by filling one more field, so the messages follow the
        // form's check order: name, cellphone, a four-digit cellphone, a malformed e-mail, the
        // password, then a three-character password drawing msg_create_account_1.
        refused(create.createButton, create.dialog, create.getString(R.string.lbl_msg_enter_your_name));
        create.nameField.setText("Ana");
        refused(create.createButton, create.dialog, create.getString(R.string.lbl_msg_enter_your_cellphone));
        create.cellphoneField.setText("2199");
        refused(create.createButton, create.dialog, create.getString(R.string.lbl_cellphone_invalid));
        create.cellphoneField.setText(AppHost.newPhone());
        create.emailField.setText("ana@");
        refused(create.createButton, create.dialog, create.getString(R.string.lbl_email_invalid));
        // An empty e-mail passes, so the next refusal concerns the password.
        create.emailField.setText("");
        refused(create.createButton, create.dialog, create.getString(R.string.lbl_password_invalid));
        create.passwordField.setText("123");
        refused(create.createButton, create.dialog, create.getString(R.string.msg_create_account_1));
        assertFalse(create.userController.progressDialog.isShowing());
    }

    @Test
    public void theBackEndsRefusalsOfAnUnknownNumberAndAWrongCodeShowItsMessage() {
        ActLogin login = classicLogin(null);
        // A fresh number that was never signed up, which the back end refuses to recover.
        String unknown = AppHost.newPhone();
        login.txtID.setText(unknown);
        login.txtForgotPassword.performClick();
        ActForgotPassword forgot = (ActForgotPassword) AppHost.next(10000);
        // No field is filled on this screen: the number taken from the login's ID field is what
        // gets sent.
        forgot.btnSend.performClick();
        assertTrue(AppHost.screen(forgot), AppHost.await(() -> forgot.userCtrl.progressDialog.infoText.getText().toString().equals("Usuário não cadastrado"), 30000));
        assertTrue(AppHost.await(() -> !forgot.userCtrl.progressDialog.isShowing(), 30000));
        // A refusal leaves the screen open, unlike the successful recovery, which closes it.
        assertFalse(forgot.isFinishing());

        login.btnCreateAccount.performClick();
        ActCreateAccount create = (ActCreateAccount) AppHost.next(10000);
        String phone = AppHost.newPhone();
        create.nameField.setText("Ana");
        create.cellphoneField.setText(phone);
        create.passwordField.setText("segredo");
        create.createButton.performClick();
        // The dialog's primary button only shows once the form is accepted, and pressing it opens
        // the validation screen.
        assertTrue(AppHost.await(() -> create.dialog.primaryButton.isShown(), 10000));
        create.dialog.primaryButton.performClick();
        ActValidation validation = (ActValidation) AppHost.next(30000);
        // The same always-different code as in aWrongCodeKeepsTheCodeStage.
        validation.codeField.setText(AppHost.lastCode(phone).equals("1234") ? "4321" : "1234");
        validation.validationButton.performClick();
        assertTrue(AppHost.screen(validation), AppHost.await(() -> validation.userController.progressDialog.infoText.getText().toString().equals("Código inválido"), 30000));
        assertTrue(AppHost.await(() -> !validation.userController.progressDialog.isShowing(), 30000));
        assertFalse(validation.isFinishing());
    }

    @Test
    public void classicCreateAccountThenTheCodeValidatesAndLogsIn() {
        ActLogin login = classicLogin(null);
        login.btnCreateAccount.performClick();
        ActCreateAccount create = (ActCreateAccount) AppHost.next(10000);
        String phone = AppHost.newPhone();
        create.nameField.setText("Ana Classica");
        create.cellphoneField.setText(phone);
        create.emailField.setText(phone + "@example.com");
        create.passwordField.setText("segredo");
        create.createButton.performClick();
        assertTrue(AppHost.screen(create), AppHost.await(() -> create.dialog.isShowing() && create.dialog.primaryButton.isShown(), 10000));
        create.dialog.primaryButton.performClick();
        ActValidation validation = (ActValidation) AppHost.next(30000);
        // The code is taken from what the back end last sent to this number, so it must validate.
        validation.codeField.setText(AppHost.lastCode(phone));
        validation.validationButton.performClick();
        assertTrue(AppHost.screen(validation), AppHost.await(validation::isFinishing, 30000));
        // Results go up the chain by hand: validation to the create screen, which then finishes,
        // and the create screen to the login.
        shadowOf(create).receiveResult(validation.getIntent(), shadowOf(validation).getResultCode(), shadowOf(validation).getResultIntent());
        assertTrue(create.isFinishing());
        shadowOf(login).receiveResult(create.getIntent(), shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertTrue(AppHost.screen(login), AppHost.await(login::isFinishing, 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The name typed in the form is the logged-in user's, showing that the validated account
        // was the one logged in.
        assertEquals("Ana Classica", App.appState.user.getName());
    }

    @Test
    public void classicForgotPasswordSendsANewPasswordThatLogsIn() {
        String phone = AppHost.newPhone();
        ActLogin login = classicLogin(phone);
        login.txtID.setText(phone);
        login.txtForgotPassword.performClick();
        ActForgotPassword forgot = (ActForgotPassword) AppHost.next(10000);
        assertEquals(phone, forgot.txtEmail.getText().toString());
        forgot.btnSend.performClick();
        // Only the start of the message is fixed by the app; the rest must include the phone
        // number.
        String sent = forgot.getString(R.string.msg_create_new_password_1);
        assertTrue(AppHost.screen(forgot), AppHost.await(() -> forgot.userCtrl.progressDialog.infoText.getText().toString().startsWith(sent)
                && forgot.userCtrl.progressDialog.infoText.getText().toString().contains(phone), 30000));
        // The new password is the last code the back end sent to the number.
        String password = AppHost.lastCode(phone);
        // the message stays a while, then the screen closes
        assertTrue(AppHost.await(forgot::isFinishing, 30000));
        // The login still holds the phone in txtID, so only the password is set.
        login.txtPassword.setText(password);
        login.btnLogin.performClick();
        assertTrue(AppHost.screen(login), AppHost.await(login::isFinishing, 30000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** A user who signed up (none if phone is null), on a new install of the app: the classic main screen's drawer opens the classic login. */
    private static ActLogin classicLogin(String phone) {
        AppHost.prepare();
        if (phone != null) {
            // The screen signUp ended on is finished, so the relaunch starts from a new main
            // screen.
            AppHost.signUp(phone).finish();
        }
        for (String db : RuntimeEnvironment.getApplication().databaseList()) {
            RuntimeEnvironment.getApplication().deleteDatabase(db);
        }
        // Prepared again after the deletion, as in the new-install test, so the app starts as a
        // fresh process.
        AppHost.prepare();
        // With the databases gone, the first activity must still be ActMain, whose drawer leads to
        // the classic login.
        Activity first = AppHost.relaunch(true);
        assertEquals(ActMain.class, first == null ? null : first.getClass());
        // Saved in the static field so a test can later deliver the login's result to it; each
        // call overwrites it.
        main = (ActMain) first;
        // Fires the drawer's login item directly, without opening the drawer.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_login, 0);
        Activity login = AppHost.next(10000);
        assertEquals(ActLogin.class, login == null ? null : login.getClass());
        return (ActLogin) login;
    }

    /** The click is refused with the app's message in the screen's dialog. */
    private static void refused(View button, SuspensionDialog dialog, String message) {
        // No wait follows the click: the form checks must show their dialog before performClick
        // returns.
        button.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(message, dialog.infoText.getText().toString());
    }
}
