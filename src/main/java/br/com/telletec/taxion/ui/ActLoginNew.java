/*
 * Drives a multi-step sign-in and account-creation screen. The user enters a cellphone or email in
 * stage 1, then enters a code in stage 2, where going back is refused for 120 seconds. Stage 3
 * collects name, email and cellphone. onCreate binds the views and wires listener objects that
 * receive this activity and act on its public fields. It then builds a LoginManager on an
 * ApiClient made from App.appState, and either reads mode and account from the launching intent or
 * restores what onSaveInstanceState wrote. updateViews then calls showStage, which swaps layouts
 * and button labels, and setupStage, which sets focus, timers and field locks for the current
 * stage. Facebook results come back through onActivityResult into the CallbackManager that
 * submitAccount hands to LoginManager.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import java.util.Timer;

import com.facebook.CallbackManager;
import app.listeners.CellphoneRevealListener;
import app.listeners.CreateAccountRunnable2;
import app.listeners.ForgotPasswordClickListener2;
import app.listeners.LoginCodeWatcher;
import app.listeners.LoginCountdownTask;
import app.listeners.LoginDialogListener;
import app.listeners.LoginFieldClickListener;
import app.listeners.LoginFocusClickListener;
import app.listeners.LoginFocusListener;
import app.listeners.LoginFocusTask;
import app.listeners.LoginNewClickListener;
import app.listeners.LoginNewFocusClickListener;
import app.listeners.LoginPasswordFocusListener;
import app.listeners.LoginResultHandler;
import app.listeners.NewLoginClickListener;
import app.listeners.PasswordStageClickListener;
import app.listeners.SmsForwardingRunnable2;
import app.listeners.SuspensionDialog;
import app.login.Helper;
import app.login.LoginManager;
import app.login.ActionController;
import app.model.Session;
import app.model.TaskState;
import app.model.UserAccount;
import app.net.ApiClient;
import app.net.AppUtils;

public class ActLoginNew extends AppCompatActivity {

    /**
     * Each value picks a layout in showStage and a focus and field setup in setupStage. STAGE_2
     * and STAGE_2_2 share layout and setup but differ on navigate-up: STAGE_2_2 shows the exit
     * dialog instead of the two-minute check. STAGE_3_2 refills the fields from account.
     */
    public enum StageType {
        STAGE_1,
        STAGE_2,
        STAGE_2_2,
        STAGE_3,
        STAGE_3_2
    }

    /**
     * Repeating countdown started by setupStage for STAGE_2. Each such setup cancels the old timer
     * before making a new one, and onDestroy cancels it.
     */
    public Timer timer;
    public SuspensionDialog messageDialog;
    /**
     * On restore this is replaced by the serialized instance and reattached to this activity. Its
     * listener is added only after that, so it lands on the instance actually in use.
     */
    public LoginManager userController;
    public ActionController codeController;

    public UserAccount account;
    /**
     * Comes from the intent extra modeScreen or from saved state. Only 1 makes updateViews show
     * the create panel and run stage setup.
     */
    public int mode;
    /**
     * Carried across recreation under the key newVersion.
     */
    public int newVersion = 0;
    /**
     * Wall-clock milliseconds at which STAGE_2 setup began. Back or up navigation in STAGE_2 is
     * refused while 120000 ms or less have passed since then.
     */
    public long startTimeSms;
    /**
     * Passed to LoginManager.loginFromInput; onActivityResult forwards every request code other
     * than 310 to it.
     */
    public CallbackManager activityResultHelper;

    /**
     * Saved under typeStage and restored in onCreate. Back navigation from STAGE_2 after the code
     * window resets it to STAGE_1.
     */
    public StageType stage = StageType.STAGE_1;

    public EditText cellphoneCad;
    public EditText passwordCad;
    public TextView stepLabel1;
    public TextView stepLabel2;
    public TextView stepLabel3;
    public TextView stepLabel4;
    public TextView smsForwardingLabel;
    public EditText nameField;
    public EditText emailField;
    public EditText passwordField;
    public EditText cellphoneField;
    public EditText numberField;
    public ImageView logoImage;
    public Button continueButton;
    public RelativeLayout facebookLoginButton;
    public TextView privacyLabel;
    public TextView titleStage2;
    public TextView titleStage3;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        AppUtils.updateLocale();

        setContentView(R.layout.lyt_act_login_new3);

        // All lookups share one try, so if one throws, the fields after it stay null and the
        // exception is ignored.
        try{

            logoImage = (ImageView) findViewById(R.id.ivLogoMain);
            continueButton = (Button) findViewById(R.id.btnContinue);
            facebookLoginButton = (RelativeLayout) findViewById(R.id.btnLoginFacebook);
            cellphoneCad = (EditText) findViewById(R.id.txtStageCellphoneCad);
            passwordCad = (EditText) findViewById(R.id.txtStagePasswordCad);
            privacyLabel = (TextView) findViewById(R.id.lblPrivacidade);
            titleStage2 = (TextView) findViewById(R.id.txtTit2Stage2);
            titleStage3 = (TextView) findViewById(R.id.txtTit3Stage2);
            stepLabel1 = (TextView) findViewById(R.id.txtN1);
            stepLabel2 = (TextView) findViewById(R.id.txtN2);
            stepLabel3 = (TextView) findViewById(R.id.txtN3);
            stepLabel4 = (TextView) findViewById(R.id.txtN4);
            smsForwardingLabel = (TextView) findViewById(R.id.txtSMSForwarding);
            nameField = (EditText) findViewById(R.id.txtStageName);
            emailField = (EditText) findViewById(R.id.txtStageEmail);
            passwordField = (EditText) findViewById(R.id.txtStagePassword);
            cellphoneField = (EditText) findViewById(R.id.txtStageCellphone);
            numberField = (EditText) findViewById(R.id.txtNumber);
        }catch (Exception ex){}

        // If any view above is null, the resulting exception ends this block early, so the later
        // listeners and the privacy text are not set.
        try{
            cellphoneCad.setOnFocusChangeListener(new LoginFocusListener(this));
            passwordCad.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
            stepLabel1.setOnClickListener(new LoginFieldClickListener(this));
            stepLabel2.setOnClickListener(new LoginFocusClickListener(this));
            stepLabel3.setOnClickListener(new LoginNewFocusClickListener(this));
            stepLabel4.setOnClickListener(new LoginNewClickListener(this));
            numberField.addTextChangedListener(new LoginCodeWatcher(this));
            facebookLoginButton.setOnClickListener(new NewLoginClickListener(this));
            continueButton.setOnClickListener(new LoginSubmitListener(this));
            smsForwardingLabel.setOnClickListener(new ResendCodeClickListener(this));

            findViewById(R.id.lblVisiblePassword).setOnClickListener(new PasswordStageClickListener(this));

            findViewById(R.id.lblForgotPassword).setOnClickListener(new ForgotPasswordClickListener2(this));

            findViewById(R.id.lblVisibleCellphone).setOnClickListener(new CellphoneRevealListener(this));

            privacyLabel.setLinksClickable(true);
            // LinkMovementMethod is what makes the anchor in the HTML text respond to taps.
            privacyLabel.setMovementMethod(LinkMovementMethod.getInstance());
            privacyLabel.setText(Html.fromHtml("<u><b><font color='#117eb0'><a href='http://www.rideservice.example/home/privacypolicy'>Política de Privacidade</a></font></b></u>"));
        }catch (Exception ex){

        }

        // Configuração do logo principal...
        try {
            // Codes in the list use a drawable named logo_login_ plus the lowercased code, looked
            // up by name at run time; for example GP gives logo_login_gp. Any other code, or an
            // exception, shows the default drawable.
            switch (getString(R.string.code_business)){
                case "MI":
                case "CO":
                case "AW":
                case "GP":
                case "N1":
                case "IP":
                case "AX":
                case "T1":
                case "60":
                case "SK":
                case "CS":
                    String logoName = "logo_login_" + getString(R.string.code_business).toLowerCase();
                    int logoId = getResources().getIdentifier(logoName,"drawable",getPackageName());
                    logoImage.setImageResource(logoId);
                    break;
                default:
                    logoImage.setImageResource(R.drawable.ic_telletec_name);
                    break;
            }
        }catch(Exception e){
            logoImage.setImageResource(R.drawable.ic_telletec_name);
        }

        messageDialog = new SuspensionDialog(ActLoginNew.this, this);
        activityResultHelper = CallbackManager.Factory.create();

        // Cria o controlador de rede...
        if (App.appState == null && savedInstanceState != null) {
            // After process recreation App.appState may be null, so it is rebuilt from the bundle
            // first. The ApiClient below dereferences App.appState.vehicle, so it must be non-null
            // by then.
            App.setAppStatus((Session) savedInstanceState.getSerializable("appStatus"));
        }
        ApiClient API = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector);

        userController = new LoginManager(ActLoginNew.this, API);
        codeController = new ActionController(ActLoginNew.this);

        try {

            // First launch: mode comes from the intent extra modeScreen (default 0) and account
            // from the extra obj.
            if (savedInstanceState == null) {
                // obtem a mensagem que mostrou originalmente a chamada da activity atual
                Intent i = getIntent();
                mode = i.getIntExtra("modeScreen", 0);
                account = (UserAccount) i.getExtras().getSerializable("obj");
            } else {

                account = (UserAccount) savedInstanceState.getSerializable("obj");

                Session saved = (Session) savedInstanceState.getSerializable("appStatus");
                // The saved session wins only if none is in memory or it is newer. For example, a
                // saved lastUpdate of 200 replaces a current 150, while a saved 150 keeps a
                // current 200.
                if (App.appState == null || saved.lastUpdate > App.appState.lastUpdate) {
                    App.setAppStatus(saved);
                }

                TaskState dialogState = (TaskState) savedInstanceState.getSerializable("dialogMain");

                // A dialog that was showing is rebuilt with its saved icon and flags and given
                // back its state. A saved mode of 3 dismisses it instead.
                if (dialogState != null && dialogState.enabled) {
                    if(dialogState.mode == 3){
                        messageDialog.dismiss();
                    }else {
                        messageDialog = new SuspensionDialog(ActLoginNew.this, this);
                        messageDialog.showWithIcon(dialogState.priority, dialogState.active, dialogState.loading);
                        messageDialog.setState(dialogState);
                    }
                }

                mode = savedInstanceState.getInt("modeScreen");
                stage = (StageType) savedInstanceState.getSerializable("typeStage");

                // The whole LoginManager was serialized in onSaveInstanceState and replaces the
                // one built above. attach rebinds it to this activity together with its saved
                // dialog state.
                userController = (LoginManager) savedInstanceState.getSerializable("ctrUser");

                userController.attach(ActLoginNew.this, this, null, (TaskState) savedInstanceState.getSerializable("dialog"));
                startTimeSms = savedInstanceState.getLong("startTimeSMS");
                newVersion = savedInstanceState.getInt("newVersion");
            }

            updateViews();
            // onCreate runs on the UI thread, so updateViews ran setupStage at once. For STAGE_2
            // that reset startTimeSms to now and started a new countdown. Reading the saved value
            // again keeps the two-minute back lock measured from the original start.
            if (savedInstanceState != null) startTimeSms = savedInstanceState.getLong("startTimeSMS");
        } catch (Exception e) {

        }

        // These run after the try, so listeners are attached even if restoring failed. They also
        // come after any replacement of messageDialog or userController, so they bind to the final
        // instances.
        messageDialog.addListener(new LoginDialogListener(ActLoginNew.this));
        userController.addListener(new LoginEventListener(ActLoginNew.this));
        codeController.addListener(new LoginResultHandler(ActLoginNew.this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Stops the countdown task so it no longer runs against a destroyed activity.
        if (timer != null) timer.cancel();

        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismissQuietly();
        }
    }

    /**
     * Used by the back key in every stage except STAGE_2, and by navigate-up in STAGE_2_2. The
     * answer goes through the listeners added to messageDialog in onCreate.
     */
    public final void showExitDialog() {
        messageDialog.showWithIcon(R.drawable.ic_notice, false, false);
        messageDialog.setInfoText(getString(R.string.msg_exit_app));
        messageDialog.showPrimaryAction(View.INVISIBLE, getString(R.string.lbl_yes));
        messageDialog.showSecondaryAction(View.INVISIBLE, getString(R.string.lbl_no));
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back in STAGE_2 within 120000 ms of startTimeSms shows msg_validation_4 for 4000 ms and
        // stays put. For example, with the start at 0 s, back at 90 s is refused and back at 130 s
        // returns to STAGE_1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(stage == StageType.STAGE_2 ) {
                if (System.currentTimeMillis() - startTimeSms <= 120000L) {
                    messageDialog.showWithIcon(R.drawable.ic_notice, false, false);
                    messageDialog.finishWithResult(getString(R.string.msg_validation_4), 3, 4000, null);
                }else{
                    stage = StageType.STAGE_1;
                    showStage(stage);
                }
            }else{
                showExitDialog();
            }
            // Returning without calling super keeps the superclass from applying its default back
            // handling to this key.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // STAGE_2 follows the same two-minute rule as the back key and STAGE_2_2 asks to exit.
        // Every other stage finishes and ends the process with System.exit(0).
        if (stage == StageType.STAGE_2) {
            if (System.currentTimeMillis() - startTimeSms <= 120000L) {
                messageDialog.showWithIcon(R.drawable.ic_notice, false, false);
                messageDialog.finishWithResult(getString(R.string.msg_validation_4), 3, 4000, null);
            } else {
                stage = StageType.STAGE_1;
                showStage(stage);
            }
            return false;
        }
        if (stage == StageType.STAGE_2_2) {
            showExitDialog();
            return false;
        }
        finish();
        System.exit(0);
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultado do login pelo facebook...
        switch (requestCode) {
            // The extras validate and password are copied into the email and birthday of a new
            // UserAccount, which keeps the current Facebook data, and it is submitted. account is
            // non-null here because updateViews already ran. Any result other than RESULT_OK ends
            // the process.
            case 310:
                if (resultCode == RESULT_OK) {
                    UserAccount user = new UserAccount();
                    user.email = (String) data.getExtras().getString("validate");
                    user.birthday = (String) data.getExtras().getString("password");
                    user.facebook = account.facebook;
                    submitAccount(user);
                } else {
                    System.exit(0);
                }
                break;
            // Other codes belong to the Facebook login that submitAccount starts, and the
            // CallbackManager needs them to finish that flow. A cancel is also reported through
            // LoginManager.
            default:
                // passa o resultado para finalizar a autentificação...
                activityResultHelper.onActivityResult(requestCode, resultCode, data);
                if (resultCode == RESULT_CANCELED) userController.showFacebookCanceled();
                break;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys must match those read in onCreate. Storing ctrUser requires LoginManager to
        // be Serializable. Storing App.appState lets a recreated process rebuild the session
        // before the ApiClient is made.
        outState.putSerializable("obj", account);
        outState.putSerializable("appStatus", App.appState);
        outState.putSerializable("dialogMain", messageDialog.state);
        outState.putSerializable("dialog", userController.getDialogInfo());
        outState.putSerializable("ctrUser", userController);
        outState.putInt("modeScreen", mode);
        outState.putSerializable("typeStage", stage);
        outState.putLong("startTimeSMS", startTimeSms);
        outState.putInt("newVersion", newVersion);
        super.onSaveInstanceState(outState);
    }

    public final void updateViews() {

        // From here on account is non-null, so the getName and facebook reads below need no null
        // checks.
        if (account == null) account = new UserAccount();

        // The cellphone input is prefilled only with a non-empty value containing no @, so an
        // email is never copied into it, and the cursor goes to the end.
        if (mode == 1) {

            findViewById(R.id.lytCreateStage).setVisibility(View.VISIBLE);

            showStage(stage);
            setupStage(stage);

            if(account != null){
                if(!account.getCellphone().equals("") && !account.getCellphone().contains("@"))
                    cellphoneCad.setText(account.getCellphone());
            }
            cellphoneCad.setSelection(cellphoneCad.length());
        }

        nameField.setText(account.getName());
        emailField.setText(account.getEmail());

        String version = "";
        // Facebook accounts get an editable cellphone field, a locked grey email field and no
        // password panel. Other accounts get a locked grey cellphone field.
        if(account.facebook != null){
            setStageStyle(R.id.lytStageCellphone, R.id.txtStageCellphone, R.drawable.mol_middle_cornes, R.color.black);
            cellphoneField.setEnabled(true);
            cellphoneField.setFocusable(true);
            setStageStyle(R.id.lytStageEmail, R.id.txtStageEmail, R.drawable.mol_bottom_cornes_enabled, R.color.gray_dark);
            emailField.setEnabled(false);
            emailField.setFocusable(false);
            findViewById(R.id.lytStagePassword).setVisibility(View.GONE);
        }else{
            setStageStyle(R.id.lytStageCellphone, R.id.txtStageCellphone, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
            cellphoneField.setEnabled(false);
            cellphoneField.setFocusable(false);
        }

        // Atualiza a versão do sistema com o código atual...
        TextView lblVersion = (TextView) findViewById(R.id.txtVersion);
        // If the package lookup throws, version stays empty and the label reads just v.
        try {
            version = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        lblVersion.setText("v".concat(version));
    }

    /**
     * Posted to the UI thread so it can be called from any thread. Inside run, the nested
     * runOnUiThread executes PageIndicatorUpdater at once, before the layout switch, because run
     * already executes on the UI thread.
     */
    public final void showStage(final StageType step) {
        ActLoginNew.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ActLoginNew.this.runOnUiThread(new PageIndicatorUpdater(ActLoginNew.this, step));

                // The footer is visible only in STAGE_1. The continue button reads next in stages
                // 1 and 2, and create account in STAGE_3 and STAGE_3_2.
                switch (step) {
                    case STAGE_1:
                        findViewById(R.id.lytCreateStage1).setVisibility(View.VISIBLE);
                        findViewById(R.id.lytCreateStage2).setVisibility(View.GONE);
                        findViewById(R.id.lytCreateStage3).setVisibility(View.GONE);
                        findViewById(R.id.lytFooter).setVisibility(View.VISIBLE);
                        continueButton.setText(ActLoginNew.this.getString(R.string.lbl_next2));
                        break;
                    case STAGE_2:
                    case STAGE_2_2:
                        // Input containing @ is treated as an email: the title shows it lowercased
                        // and the resend label switches to the email wording. Otherwise the title
                        // shows the formatted phone.
                        if(cellphoneCad.getText().toString().contains("@")) {
                            titleStage2.setText(cellphoneCad.getText().toString().toLowerCase());
                            smsForwardingLabel.setText(getString(R.string.lbl_not_receive_code_email));
                        }else{
                            titleStage2.setText(AppUtils.formatPhone(cellphoneCad.getText().toString()));
                        }
                        findViewById(R.id.lytCreateStage1).setVisibility(View.GONE);
                        findViewById(R.id.lytCreateStage3).setVisibility(View.GONE);
                        findViewById(R.id.lytCreateStage2).setVisibility(View.VISIBLE);
                        findViewById(R.id.lytFooter).setVisibility(View.GONE);
                        continueButton.setText(ActLoginNew.this.getString(R.string.lbl_next2));
                        break;
                    case STAGE_3:
                        findViewById(R.id.lytCreateStage1).setVisibility(View.GONE);
                        findViewById(R.id.lytCreateStage2).setVisibility(View.GONE);
                        findViewById(R.id.lytCreateStage3).setVisibility(View.VISIBLE);
                        findViewById(R.id.lytFooter).setVisibility(View.GONE);
                        continueButton.setText(ActLoginNew.this.getString(R.string.lbl_create_account));
                        break;
                    case STAGE_3_2:
                        findViewById(R.id.lytCreateStage1).setVisibility(View.GONE);
                        findViewById(R.id.lytCreateStage2).setVisibility(View.GONE);
                        findViewById(R.id.lytCreateStage3).setVisibility(View.VISIBLE);
                        findViewById(R.id.lytFooter).setVisibility(View.GONE);
                        continueButton.setText(ActLoginNew.this.getString(R.string.lbl_create_account));
                        break;
                }
            }
        });
    }

    /**
     * The parameter shadows the stage field, so the value passed, not this.stage, decides the
     * setup.
     */
    public final void setupStage(final StageType stage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                switch (stage) {

                    case STAGE_1:
                        // remove o foco do campo...
                        AppUtils.hideKeyboard(App.instance, nameField);
                        cellphoneCad.requestFocus();
                        break;
                    // Records the start of the code window used by back navigation. Any previous
                    // countdown is cancelled first so only one ticks. LoginCountdownTask then runs
                    // every 1000 ms from 1000 ms on, and LoginFocusTask runs once after 500 ms on
                    // its own Timer.
                    case STAGE_2:
                    case STAGE_2_2:
                        if(!cellphoneCad.getText().toString().contains("@"))
                            titleStage2.setText(AppUtils.formatPhone(cellphoneCad.getText().toString()));
                        startTimeSms = System.currentTimeMillis();
                        if (timer != null) timer.cancel();
                        timer = new Timer();
                        timer.schedule(new LoginCountdownTask(ActLoginNew.this), 1000, 1000);
                        Timer focusTimer = new Timer();
                        focusTimer.schedule(new LoginFocusTask(ActLoginNew.this), 500);
                        break;
                    case STAGE_3:
                        nameField.requestFocus();
                        // An email input fills and locks the email field and hides the cellphone
                        // panel. A phone input fills a disabled cellphone field with the formatted
                        // number and hides the email panel. Either way, only the identifier
                        // entered in stage 1 is shown.
                        if(cellphoneCad.getText().toString().contains("@")){
                            emailField.setText(cellphoneCad.getText().toString());
                            setStageStyle(R.id.lytStageEmail, R.id.txtStageEmail, R.drawable.mol_bottom_cornes_enabled, R.color.gray_dark);
                            emailField.setEnabled(false);
                            emailField.setFocusable(false);
                            findViewById(R.id.lytStageCellphone).setVisibility(View.GONE);
                        }else{
                            cellphoneField.setText(AppUtils.formatPhone(cellphoneCad.getText().toString()));
                            cellphoneField.setEnabled(false);
                            findViewById(R.id.lytStageEmail).setVisibility(View.GONE);
                        }
                        // remove o foco do campo...
                        AppUtils.hideKeyboard(App.instance, nameField);
                        break;
                    case STAGE_3_2:

                        // recupera os dados da tela atual da conta...
                        nameField.setText(account.getName());
                        emailField.setText(account.getEmail());

                        if(account.facebook != null){
                            setStageStyle(R.id.lytStageCellphone, R.id.txtStageCellphone, R.drawable.mol_middle_cornes, R.color.black);
                            cellphoneField.setEnabled(true);
                            emailField.setFocusable(true);
                            cellphoneField.setFocusableInTouchMode(true);
                            setStageStyle(R.id.lytStageEmail, R.id.txtStageEmail, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
                            emailField.setEnabled(false);
                            emailField.setFocusable(false);
                            findViewById(R.id.lblVisibleCellphone).setVisibility(View.VISIBLE);
                            findViewById(R.id.lytStageCellphone).setVisibility(View.GONE);
                            ((TextView)findViewById(R.id.txtStageCellphone)).setHint(R.string.lbl_hint_cellphone4);
                        }

                        ((TextView)findViewById(R.id.txtStagePassword)).setHint(R.string.lbl_hint_password2);

                        // The cellphone field gets the formatted stage 1 input and takes focus,
                        // and the keyboard is hidden right after.
                        cellphoneField.setText(AppUtils.formatPhone(cellphoneCad.getText().toString()));
                        cellphoneField.requestFocus();
                        AppUtils.hideKeyboard(App.instance, cellphoneField);


                        break;
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public final void setStageStyle(int panelStage, int inputStage, int bgStage, int textStage) {

        // A bgStage of 0 clears the panel background; any other value is used as a drawable
        // resource id. textStage is a color resource id, not a color value.
        View btnview = findViewById(panelStage);
        if (bgStage == 0)
            btnview.setBackground(null);
        else
            btnview.setBackgroundResource(bgStage);

        EditText field = (EditText) findViewById(inputStage);
        field.setTextColor(getResources().getColor(textStage));
    }

    /**
     * Static and driven through the activity's public fields. An empty name fails with a 3000 ms
     * alert and focus on the name field.
     */
    public static boolean validateFields(ActLoginNew activity) {

        boolean validate = true;

        // verifica se o campo esta vazio...
        if (Helper.trimmedTextEquals(activity.nameField, "")) {
            activity.messageDialog.showWithIcon(R.drawable.ic_alert, false, false);
            activity.messageDialog.finishWithResult(activity.getString(R.string.lbl_msg_enter_your_name), -1, 3000, null);
            activity.nameField.requestFocus();
            return false;
        }
        else if (activity.account.facebook == null || (Helper.trimmedTextEquals(activity.cellphoneField, "") && !Helper.textEquals(activity.emailField, ""))) {
            return true;
        }
        else if (!Helper.trimmedTextEquals(activity.cellphoneField, "") && AppUtils.isNumeric(activity.cellphoneField.getText().toString().trim().replace("(", "").replace(")", "").replace("-", "").replace(" ", ""))) {
            // celular informado e válido
        } else {
            // Reached by a Facebook account whose cellphone is empty with no email, or not
            // numeric: a 3000 ms alert is shown and the cellphone field takes focus.
            activity.messageDialog.showWithIcon(R.drawable.ic_alert, false, false);
            activity.messageDialog.finishWithResult(activity.getString(R.string.lbl_msg_enter_your_cellphone), -1, 3000, null);
            activity.cellphoneField.requestFocus();
            return false;
        }

        return validate;
    }

    /**
     * Runs loginFromInput on the UI thread with the Facebook callback manager, whose results
     * return through onActivityResult.
     */
    public final void submitAccount(final UserAccount user) {
        ActLoginNew.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userController.loginFromInput(user, activityResultHelper);
            }
        });
    }

    /**
     * Both helpers post a runnable to the UI thread, so code on any thread can update the screen
     * through them.
     */
    public static void postAccountUpdate(ActLoginNew activity, UserAccount account) {
        activity.runOnUiThread(new CreateAccountRunnable2(activity, account));
    }

    public static void showMessage(ActLoginNew activity, String message) {
        activity.runOnUiThread(new SmsForwardingRunnable2(activity, message));
    }
}
