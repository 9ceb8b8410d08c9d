/*
 * Collects the data for a new user account and returns a validation string and a password to the
 * caller. It works either as a single form (modeScreen 0) or as a staged layout with four PIN
 * fields (modeScreen 1). onCreate wires the field listeners, then either builds a fresh
 * LoginManager from the intent or restores the controller, stage, dialog and session from the
 * bundle; refreshStage then fills both layouts from user. Leaving is guarded: in STAGE_2, or in
 * staged mode within 120 seconds of stageStartTime, the user is held on the screen. Otherwise a
 * yes/no cancel dialog appears.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import java.util.Timer;

import app.login.Helper;
import app.login.LoginManager;
import app.listeners.AccountFocusListener;
import app.listeners.AccountKeyListener;
import app.listeners.AccountNameFocusListener;
import app.listeners.BackspaceKeyListener;
import app.listeners.CreateAccountDialogListener;
import app.listeners.CreateAccountDocKeyListener;
import app.listeners.CreateAccountKeyListener;
import app.listeners.EmailFocusListener;
import app.listeners.PasswordFocusListener;
import app.listeners.ResendCodeClickListener;
import app.listeners.SuspensionDialog;
import app.model.Session;
import app.model.TaskState;
import app.model.UserAccount;
import app.net.AppUtils;
import app.net.PhoneMaskWatcher;

public class ActCreateAccount extends AppCompatActivity {

	public static final int DEFAULT_VALUE = 0;

	public EditText nameField;
	public EditText cellphoneField;
	public EditText emailField;
	public EditText passwordField;
	public EditText cellphoneCodeField;
	public TextView stage2Title;
	public TextView stage3Title;

	public EditText pinDigit1;
	public EditText pinDigit2;
	public EditText pinDigit3;
	public EditText pinDigit4;

	public EditText stageNameField;
	public EditText stageEmailField;
	public EditText stagePasswordField;
	public EditText stageCellphoneField;
	public TextView smsForwardingText;

	public RelativeLayout passwordLayout;
	public Button createButton;

	public Timer timer;
	/**
	 * Current step of the staged flow. It is saved under typeStage and drawn by
	 * CreateAccountStageUpdater.
	 */
	public Stage stage = Stage.STAGE_1;
	/**
	 * Start time of the current stage in milliseconds. Back and Up compare against it with a
	 * 120000 ms (two minute) window.
	 */
	public long stageStartTime;
	public LoginManager userController;
	public SuspensionDialog dialog;

	/**
	 * Account being filled in. It may arrive from the intent under obj, and refreshStage replaces
	 * null with an empty UserAccount.
	 */
	public UserAccount user;

	/**
	 * 0 shows the simple form and 1 the staged layout. It is read from the modeScreen intent
	 * extra, which defaults to 0.
	 */
	public int modeScreen;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		AppUtils.updateLocale();
		setContentView(R.layout.lyt_act_create_account_new);
        getSupportActionBar().setTitle(R.string.lbl_new_account);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

		try {
			nameField = (EditText) findViewById(R.id.txtName);
			emailField = (EditText) findViewById(R.id.txtEmail);
			passwordField = (EditText) findViewById(R.id.txtPassword);
			cellphoneField = (EditText) findViewById(R.id.txtCellphone);
			passwordLayout = (RelativeLayout) findViewById(R.id.lytPassword);
			createButton = (Button) findViewById(R.id.btnCreate);
			cellphoneCodeField = (EditText) findViewById(R.id.txtStageCellphoneCad);
			stage2Title = (TextView) findViewById(R.id.txtTit2Stage2);
			stage3Title = (TextView) findViewById(R.id.txtTit3Stage2);
			pinDigit1 = (EditText) findViewById(R.id.txtN1);
			pinDigit2 = (EditText) findViewById(R.id.txtN2);
			pinDigit3 = (EditText) findViewById(R.id.txtN3);
			pinDigit4 = (EditText) findViewById(R.id.txtN4);
			smsForwardingText = (TextView) findViewById(R.id.txtSMSForwarding);

			// Campos da etapa 2 do cadastro
			stageNameField = (EditText) findViewById(R.id.txtStageName);
			stageEmailField = (EditText) findViewById(R.id.txtStageEmail);
			stagePasswordField = (EditText) findViewById(R.id.txtStagePassword);
			stageCellphoneField = (EditText) findViewById(R.id.txtStageCellphone);
		} catch (Exception ignored) {
		}

		try {
			nameField.setOnFocusChangeListener(new AccountNameFocusListener(this));
			cellphoneField.setOnFocusChangeListener(new AccountFocusListener(this));
			emailField.setOnFocusChangeListener(new EmailFocusListener(this));
			passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));

			pinDigit1.setOnKeyListener(new AccountKeyListener(this));
			pinDigit2.setOnKeyListener(new BackspaceKeyListener(this));
			pinDigit3.setOnKeyListener(new CreateAccountKeyListener(this));
			pinDigit4.setOnKeyListener(new CreateAccountDocKeyListener(this));

			createButton.setOnClickListener(new CreateAccountClickListener(this));


			// Each phone input gets its own mask watcher, bound to the field it formats.
			cellphoneField.addTextChangedListener(new PhoneMaskWatcher(cellphoneField));

			cellphoneCodeField.addTextChangedListener(new PhoneMaskWatcher(cellphoneCodeField));

			smsForwardingText.setOnClickListener(new ResendCodeClickListener(this));

		} catch (Exception ignored) {
		}

		// Created before the try so the restore branch can dismiss or replace it, and so the
		// listener below always has a dialog.
		dialog = new SuspensionDialog(this, this);
		try {
			if (savedInstanceState == null) {
				Intent intent = getIntent();
				modeScreen = intent.getIntExtra("modeScreen", 0);
				Bundle extras = intent.getExtras();
				// Extras may be absent. user then stays null until refreshStage creates an empty
				// one.
				user = (extras != null) ? (UserAccount) extras.getSerializable("obj") : null;

				userController = new LoginManager(ActCreateAccount.this, null);
			} else {
				user = (UserAccount) savedInstanceState.getSerializable("obj");
				Session app = (Session) savedInstanceState.getSerializable("appStatus");
		        // The saved session is applied only when there is no global state or the saved
		        // copy has a later lastUpdate. A newer in-memory state is kept.
		        if ((App.appState == null) || (app.lastUpdate > App.appState.lastUpdate))
		        	App.setAppStatus(app);

				TaskState st = (TaskState) savedInstanceState.getSerializable("dialogMain");
				if ((st != null) && st.enabled) {
					if (st.mode == 3) {
						dialog.dismiss();
					} else {
						dialog = new SuspensionDialog(this, this);
						dialog.showWithIcon(st.priority, st.active, st.loading);
						dialog.setState(st);
					}
				}
				modeScreen = savedInstanceState.getInt("modeScreen");
				// Stage and controller come from the bundle; if anything here throws before the
				// controller is set, the screen is closed as cancelled.
				stage = (Stage) savedInstanceState.getSerializable("typeStage");

				userController = (LoginManager) savedInstanceState.getSerializable("ctrUser");
				// attach rebinds the restored controller to this activity together with its saved
				// dialog state.
				userController.attach(ActCreateAccount.this, ActCreateAccount.this, null, (TaskState) savedInstanceState.getSerializable("dialog"));
				emailField.setText(savedInstanceState.getString("email"));
			}
			// Runs on both paths, once user, modeScreen and stage are set.
			refreshStage();
		} catch (Exception e) {
			// If the controller was already restored, the error is swallowed and set-up continues
			// with the listeners and tags.
			if (userController == null) {
				finishWithResult(null, null, false);
				return;
			}
		}

		dialog.addListener(new CreateAccountDialogListener(this));
		userController.addListener(new CreateAccountEventListener(this));

		// All four PIN fields start with tag 0 on every create, restore included.
		pinDigit1.setTag(0);
		pinDigit2.setTag(0);
		pinDigit3.setTag(0);
		pinDigit4.setTag(0);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("obj", user);
		outState.putSerializable("appStatus", App.appState);
		outState.putSerializable("dialogMain", dialog.state);
		// Keys must match those read in onCreate. The stage is saved as the serializable enum.
		outState.putSerializable("dialog", userController.getDialogInfo());
		outState.putSerializable("ctrUser", userController);
		outState.putString("email", emailField.getText().toString());
		outState.putInt("modeScreen", modeScreen);
		outState.putSerializable("typeStage", stage);
	}

	public final void refreshStage() {

		if (user == null)
			user = new UserAccount();

		// Staged mode shows the stage layout and hides the simple one. It then posts both the view
		// update and the action for the current stage.
		if (modeScreen == 1) {
			findViewById(R.id.lytCreateStage).setVisibility(View.VISIBLE);
			findViewById(R.id.lytCreateSimples).setVisibility(View.GONE);
			runOnUiThread(new CreateAccountStageUpdater(this, stage));
			runOnUiThread(new CreateAccountStageAction(this, stage));
			// A cellphone value containing @ is not copied into the code field. getCellphone must
			// not return null here.
			if (user != null && !user.getCellphone().equals("") && !user.getCellphone().contains("@")) {
				cellphoneCodeField.setText(user.getCellphone());
			}
			cellphoneCodeField.setSelection(cellphoneCodeField.length());
		}

		nameField.setText(user.getName());
		emailField.setText(user.getEmail());

		stageNameField.setText(user.getName());
		stageEmailField.setText(user.getEmail());

		if (user != null && !user.getCellphone().equals("")) {
			cellphoneField.setText(user.getCellphone());
		}

		// The stage cellphone field is always shown read-only, in both modes.
		setStageBackground(R.id.lytStageCellphone, R.id.txtStageCellphone, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
		stageCellphoneField.setEnabled(false);
		stageCellphoneField.setFocusable(false);

		// For a Facebook-linked account, the email fields are locked and the password inputs are
		// hidden, in both layouts.
		if (user.facebook != null) {

			setStageBackground(R.id.lytEmail, R.id.txtEmail, R.drawable.mol_bottom_cornes_enabled, R.color.gray_dark);
			passwordLayout.setVisibility(View.GONE);

			emailField.setEnabled(false);
			emailField.setFocusable(false);

			setStageBackground(R.id.lytStageEmail, R.id.txtStageEmail, R.drawable.mol_bottom_cornes_enabled, R.color.gray_dark);
			stageEmailField.setEnabled(false);
			stageEmailField.setFocusable(false);

			findViewById(R.id.lytStagePassword).setVisibility(View.GONE);
		}

		if (modeScreen == 0) {
			nameField.setSelection(nameField.length());
			cellphoneField.setSelection(cellphoneField.length());
			emailField.setSelection(emailField.length());
			passwordField.setSelection(passwordField.length());

			// Focus and the keyboard go to the first empty field, in the order name, cellphone,
			// email, password. If all four are filled, nothing is focused.
			if (Helper.textEquals(nameField, "")) {
				nameField.requestFocus();
				AppUtils.showKeyboard(this, nameField);
			} else if (Helper.textEquals(cellphoneField, "")) {
				cellphoneField.requestFocus();
				AppUtils.showKeyboard(this, cellphoneField);
			} else if (Helper.textEquals(emailField, "")) {
				emailField.requestFocus();
				AppUtils.showKeyboard(this, emailField);
			} else if (Helper.textEquals(passwordField, "")) {
				passwordField.requestFocus();
				AppUtils.showKeyboard(this, passwordField);
			}
		}
	}

	@Override
	public final boolean onSupportNavigateUp() {
		if (stage == Stage.STAGE_2) {
			// Up returns to STAGE_1 only after more than 120000 ms in STAGE_2. For example, 90 s
			// in shows the msg_validation_4 notice and keeps the stage, while 150 s in goes back
			// to STAGE_1.
			if ((System.currentTimeMillis() - stageStartTime) > 120000) {
				stage = Stage.STAGE_1;
				runOnUiThread(new CreateAccountStageUpdater(ActCreateAccount.this, stage));
			} else {
				dialog.showWithIcon(R.drawable.ic_notice, false, false);
				dialog.finishWithResult(getString(R.string.msg_validation_4), 3, 4000, null);
			}
		} else {
			// In STAGE_1 and STAGE_3, Up asks for confirmation instead of leaving.
			confirmCancel();
		}
		return false;
	}

	public final void finishWithResult(String validate, String password, boolean result) {

		// Only a successful result carries data, with validate and password in the extras. A
		// failure sets RESULT_CANCELED with no data.
		if (result) {
			Intent data = new Intent();
			Bundle params = new Bundle();
			params.putString("validate", validate);
			params.putString("password", password);
			data.putExtras(params);
			setResult(Activity.RESULT_OK, data);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@SuppressLint("NewApi")
	public final void setStageBackground(int layout, int text, int drawableResId, int color){
		View v = findViewById(layout);

		// A drawable id of 0 clears the background instead of setting one.
		if (drawableResId == 0)
			v.setBackground(null);
		else
			v.setBackgroundResource(drawableResId);

		((EditText) findViewById(text)).setTextColor(getResources().getColor(color));
	}

	/**
	 * Shows the msg_create_account_2 question with yes and no actions, both using action code 1.
	 */
	public final void confirmCancel() {
		dialog.showWithIcon(R.drawable.ic_notice, false, false);
		dialog.setInfoText(getString(R.string.msg_create_account_2));
		dialog.showPrimaryAction(1, getString(R.string.lbl_yes));
		dialog.showSecondaryAction(1, getString(R.string.lbl_no));
	}

	public enum Stage
	{
		STAGE_1,
		STAGE_2,
		STAGE_3
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 310 is the request code of a child screen. Its OK result, with validate and password, is
		// passed straight on to this screen's caller, and any other result cancels this screen
		// too.
		if (requestCode == 310) {
            if(resultCode == Activity.RESULT_OK){
            	String validate = data.getExtras().getString("validate");
            	String password = data.getExtras().getString("password");
            	finishWithResult(validate, password, true);
            } else {
            	finishWithResult(null, null, false);
            }
		}
	}




	@Override
	public final void onDestroy() {
		super.onDestroy();

		// The timer may never have been created, hence the null check.
		if(timer != null)
			timer.cancel();

		// A dialog still showing is closed quietly so it does not stay attached to the destroyed
		// activity.
		if (dialog != null && dialog.isShowing())
			dialog.dismissQuietly();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// In staged mode, back within 120000 ms of stageStartTime is swallowed with no dialog.
			// After that window, or in simple mode, the cancel question appears.
			if (modeScreen == 1) {
				if ((System.currentTimeMillis() - stageStartTime) <= 120000)
					return true;
			}
			confirmCancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
