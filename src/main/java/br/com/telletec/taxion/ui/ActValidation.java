/*
 * Screen for confirming a contact by SMS or email, with a code field, a validate button and a
 * resend button, that reports the chosen contact and password back to whoever opened it. On a
 * fresh start the contact, password and screen kind come from the launching intent and a new
 * LoginManager is made. After recreation those values, the dialog state and the serialized
 * LoginManager are read back from the bundle that onSaveInstanceState wrote. A timer fires a
 * ValidationTimerTask every second. Back and up presses show a short notice while a grace period
 * since startTimeSms lasts, and offer a cancel confirmation after it.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.SuspensionDialog;
import app.listeners.ValidationClickListener;
import app.listeners.ValidationDialogListener;
import app.listeners.ValidationFocusListener;
import app.listeners.ValidationResendListener;
import app.listeners.ValidationStateListener;
import app.listeners.ValidationTimerTask;
import app.login.LoginManager;
import app.model.Session;
import app.model.TaskState;
import app.net.AppUtils;

import br.com.telletec.taxion.gp.R;

import java.util.Timer;

public class ActValidation extends AppCompatActivity
{
    /**
     * Holds the cellphone or email read from the intent, not a typed code; it is handed back under
     * the "validate" key.
     */
    public String validationCode;
    public String password;
    public LoginManager userController;
    public Button smsForwardButton;
    public Button validationButton;
    /**
     * Copied from the intent's "screen" extra; 0 picks the msg_validation_1 text in
     * showCancelMessage, any other value picks msg_validation_5.
     */
    public int screen = 0;
    public Timer timer;
    /**
     * Start of the grace period checked by onKeyDown and onSupportNavigateUp; set when the object
     * is built and overwritten on restore, so the period survives recreation.
     */
    public long startTimeSms = System.currentTimeMillis();
    public EditText codeField;
    public TextView timerLabel;
    public SuspensionDialog dialogHelper;
    /**
     * On a fresh start this stays 0, since readIntentExtras keeps the intent type in a local; only
     * a restore assigns it.
     */
    public int type;

    /**
     * Static so listener classes holding the activity can restyle the code box: a container of 0
     * clears the lytCode background, otherwise it is a drawable id; text is a color resource id
     * for txtCode.
     */
    public static void setCodeStyle(ActValidation validation, int container, int text)
    {
        View lytCode = validation.findViewById(R.id.lytCode);

        if (container == 0) {
            lytCode.setBackground(null);
        } else {
            lytCode.setBackgroundResource(container);
        }

        ((EditText) validation.findViewById(R.id.txtCode))
                .setTextColor(validation.getResources().getColor(text));
    }

    /**
     * Sets the result before finishing; on confirm the caller gets the contact under "validate"
     * and the password under "password", otherwise only RESULT_CANCELED. The slide-right
     * transition reverses the slide-left used on open.
     */
    public static void finishWithResult(ActValidation validation, boolean confirmed)
    {
        if (confirmed) {
            Intent returnIntent = new Intent();
            Bundle returnData = new Bundle();
            returnData.putString("validate", validation.validationCode);
            returnData.putString("password", validation.password);
            returnIntent.putExtras(returnData);
            validation.setResult(RESULT_OK, returnIntent);
        } else {
            validation.setResult(RESULT_CANCELED);
        }
        validation.finish();
        validation.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        AppUtils.updateLocale();

        setContentView(R.layout.lyt_act_validation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        try
        {
            timerLabel = (TextView) findViewById(R.id.txtTimer);
            codeField = (EditText) findViewById(R.id.txtCode);
            smsForwardButton = (Button) findViewById(R.id.btnSMSForwarding);
            validationButton = (Button) findViewById(R.id.btnValidation);
        }
        catch (Exception e)
        {
        }

        try
        {
            validationButton.setOnClickListener(new ValidationClickListener(this));
            codeField.setOnFocusChangeListener(new ValidationFocusListener(this));
            smsForwardButton.setOnClickListener(new ValidationResendListener(this));
        }
        catch (Exception e)
        {
        }

        dialogHelper = new SuspensionDialog(this, this);

        try
        {
            // A null bundle means a fresh launch; otherwise every value comes from the keys
            // written in onSaveInstanceState.
            if (savedInstanceState == null) {
                readIntentExtras();
                userController = new LoginManager(this, null);
            } else {
                // Goes through App.setAppStatus so the restored Session gets a new lastUpdate
                // stamp.
                App.setAppStatus((Session) savedInstanceState.getSerializable("appStatus"));

                TaskState dialogState = (TaskState) savedInstanceState.getSerializable("dialogMain");
                // A saved dialog in mode 3 is dismissed instead of shown again; any other enabled
                // state is rebuilt on a new SuspensionDialog with its icon, flags and state.
                if (dialogState != null && dialogState.enabled) {
                    if (dialogState.mode == 3) {
                        dialogHelper.dismiss();
                    } else {
                        dialogHelper = new SuspensionDialog(this, this);
                        dialogHelper.showWithIcon(dialogState.priority, dialogState.active, dialogState.loading);
                        dialogHelper.setState(dialogState);
                    }
                }

                userController = (LoginManager) savedInstanceState.getSerializable("ctrUser");
                // The deserialized controller is bound to this new activity and given its saved
                // dialog state before listeners are added.
                userController.attach(this, this, null, (TaskState) savedInstanceState.getSerializable("dialog"));

                validationCode = savedInstanceState.getString("validate");
                password = savedInstanceState.getString("password");
                startTimeSms = savedInstanceState.getLong("startTimeSMS");
                screen = savedInstanceState.getInt("screen");
                type = savedInstanceState.getInt("type");
            }
            if (timer != null) {
                timer.cancel();
            }

            timer = new Timer();
            // First tick after one second, then every second, on the Timer's own thread; onDestroy
            // cancels it.
            timer.schedule(new ValidationTimerTask(this), 1000L, 1000L);
        }
        catch (Exception e)
        {
            // A failure before userController is set, such as a missing intent extra in
            // readIntentExtras, ends the screen as canceled; failures after that point are
            // ignored.
            if (userController == null) {
                finishWithResult(this, false);
                return;
            }
        }

        // These run outside the try; if the restore above leaves userController null, the screen
        // has already been closed as canceled and these lines are not reached.
        dialogHelper.addListener(new ValidationDialogListener(this));
        userController.addListener(new ValidationStateListener(this));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back within 120000 ms of startTimeSms shows the msg_validation_4 notice instead of
            // leaving; e.g. a press 90 s in shows the notice, a press at 150 s offers the cancel
            // dialog.
            if ((System.currentTimeMillis() - startTimeSms) <= 120000L) {
                dialogHelper.showWithIcon(R.drawable.ic_notice, false, false);
                dialogHelper.finishWithResult(getString(R.string.msg_validation_4), 3, 4000, null);
            } else {
                showCancelMessage();
            }
            // Back is consumed in both cases, so the system never finishes the screen from this
            // key.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Each key here is read back by the restore branch of onCreate, so the two lists must
        // change together.
        outState.putSerializable("appStatus", App.appState);
        outState.putSerializable("dialogMain", dialogHelper.state);
        outState.putSerializable("dialog", userController.getDialogInfo());
        outState.putSerializable("ctrUser", userController);
        outState.putString("validate", validationCode);
        outState.putString("password", password);
        outState.putLong("startTimeSMS", startTimeSms);
        outState.putInt("screen", screen);
        outState.putInt("type", type);
    }

    @Override
    public final boolean onSupportNavigateUp()
    {
        // Up uses a 30000 ms window, shorter than the back key's; e.g. 20 s after startTimeSms
        // shows the notice, 40 s after offers cancel.
        if ((System.currentTimeMillis() - startTimeSms) <= 30000L) {
            dialogHelper.showWithIcon(R.drawable.ic_notice, false, false);
            dialogHelper.finishWithResult(getString(R.string.msg_validation_4), 3, 4000, null);
        } else {
            showCancelMessage();
        }
        // Returning false stops the system from doing its own up navigation.
        return false;
    }

    /**
     * Both actions are given code 2 with different labels; the handling is left to the dialog
     * listener added in onCreate.
     */
    public final void showCancelMessage()
    {
        dialogHelper.showWithIcon(R.drawable.ic_notice, false, false);
        dialogHelper.setInfoText((screen == 0) ? getString(R.string.msg_validation_1) : getString(R.string.msg_validation_5));
        dialogHelper.showPrimaryAction(2, getString(R.string.msg_validation_2));
        dialogHelper.showSecondaryAction(2, getString(R.string.msg_validation_3));
    }

    /**
     * The "type" extra picks the channel: 0 uses the cellphone unless it is blank and then the
     * email, 1 uses the cellphone, 2 uses the email, and any other value leaves validationCode
     * unset. The title names the chosen channel.
     */
    public final void readIntentExtras() {
        Intent currentIntent = getIntent();
        int intentType = currentIntent.getIntExtra("type", 0);
        if ( intentType == 0) {
            // Throws if the extras or the "cellphone" string are missing; onCreate catches this
            // before userController exists and closes the screen as canceled.
            if (currentIntent.getExtras().getString("cellphone").equals("")) {
                validationCode = currentIntent.getExtras().getString("email");
                getSupportActionBar().setTitle(getString(R.string.lbl_confirm_code, "Email"));
            } else {
                validationCode = currentIntent.getExtras().getString("cellphone");
                getSupportActionBar().setTitle(getString(R.string.lbl_confirm_code, "SMS"));
            }
        } else if( intentType == 1 ){
            validationCode = currentIntent.getExtras().getString("cellphone");
            getSupportActionBar().setTitle(getString(R.string.lbl_confirm_code, "SMS"));
        } else if( intentType == 2 ){
            validationCode = currentIntent.getExtras().getString("email");
            getSupportActionBar().setTitle(getString(R.string.lbl_confirm_code, "Email"));
        }
        password = currentIntent.getExtras().getString("password");
        screen = currentIntent.getExtras().getInt("screen");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The dialog is closed before the window goes away, and the timer is stopped so no further
        // ticks reach this activity.
        if (dialogHelper != null && dialogHelper.isShowing()) {
            dialogHelper.dismissQuietly();
        }

        if (timer != null) {
            timer.cancel();
        }
    }
}
