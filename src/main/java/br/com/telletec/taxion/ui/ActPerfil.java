/*
 * Shows the signed-in user's profile from the shared App.appState session, lets the user switch
 * into an edit mode, and passes saving and validation work to a LoginManager and to listener
 * classes. onCreate finds the views and attaches a focus listener to each field and click
 * listeners to the two buttons. It then either builds a fresh LoginManager or restores that
 * controller, the mode, the launch type and any open SuspensionDialog from the saved bundle, and
 * calls refreshFields. refreshFields copies session data into the fields and, by mode, calls
 * setFieldsEnabled and setEditMode, which restyles each row through setRowStyle. The screen closes
 * through finishWithResult, which maps its argument to an Activity result code.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import app.listeners.PerfilFocusListener;
import app.listeners.PerfilFocusListener2;
import app.listeners.ProfileRefreshClickListener;
import app.listeners.PerfilDialogCallback;
import app.listeners.ProfileListener;
import app.listeners.EmailFocusListener2;
import app.listeners.ProfileSubmitClickListener;
import app.listeners.ProfileFocusListener;
import app.listeners.AddressFocusListener3;
import app.listeners.PerfilFocusListener3;
import app.listeners.NeighborhoodFocusListener;
import app.listeners.CityFocusListener;
import app.listeners.PerfilFocusListener4;
import app.listeners.PerfilZipFocusListener;
import app.listeners.SuspensionDialog;
import app.net.AppUtils;
import app.net.ApiClient;
import app.net.PhoneMaskWatcher;
import app.login.LoginManager;
import app.model.Session;
import app.model.TaskState;
import app.model.UserAccount;

public class ActPerfil extends AppCompatActivity {
	public LoginManager userController;
	public SuspensionDialog dialogHelper;
	public EditText nameField;
	public EditText emailField;
	public EditText cellphoneField;
	public EditText addressField;
	public EditText addressNumberField;
	public EditText neighborhoodField;
	public EditText cityField;
	public EditText zipCodeField;
	public EditText countryField;
	public EditText stateField;
	public TextView userNameLabel;
	public Button editButton;
	public Button disconnectButton;
	/**
	 * A mode of 0 shows the profile read-only, and any other value is treated as edit mode by
	 * refreshFields. The value survives recreation under the bundle key "mode".
	 */
	public int mode = 0;
	/**
	 * Read from the intent extra "type" on first launch, with 0 as the default. When it is 1, the
	 * disconnect button is hidden outside edit mode.
	 */
	public int launchType = 0;
	/**
	 * Passing this value to finishWithResult yields RESULT_OK, and any other value yields
	 * RESULT_CANCELED.
	 */
	public static final int NO_RESULT = 0;
	/**
	 * Rebuilt from the session vehicle's device id and initialization vector on every onCreate,
	 * because it is not put in the saved bundle.
	 */
	public ApiClient apiClient;

	/**
	 * Apart from hiding the disconnect button for launch type 1, this does nothing unless
	 * App.appState.timeout equals 2, so the fields keep their layout defaults otherwise.
	 */
	public final void refreshFields() {
		if (launchType == 1) {
			disconnectButton.setVisibility(View.GONE);
		}
		if (App.appState.timeout == 2) {
			userNameLabel.setText(App.appState.user.getName().toString());
			nameField.setText(App.appState.user.getName().toString());
			emailField.setText(App.appState.user.getEmail().toString());
			cellphoneField.setText(App.appState.user.getCellphone().toString());
			addressField.setText(App.appState.user.address);
			addressNumberField.setText(App.appState.user.password);
			neighborhoodField.setText(App.appState.user.neighborhood);
			cityField.setText(App.appState.user.city);
			stateField.setText(App.appState.user.state);
			zipCodeField.setText(App.appState.user.zip);
			countryField.setText(App.appState.user.country);

			// With no facebook value, the email field is disabled here, but setFieldsEnabled below
			// enables it again when mode is not 0.
			if (TextUtils.isEmpty(App.appState.user.facebook)) {
				emailField.setEnabled(false);
			}

			// Example: mode 0 calls setFieldsEnabled(true), which disables the fields, and
			// setEditMode(false), which shows the edit and disconnect labels. Mode 1 enables the
			// fields and shows save and cancel.
			if (mode == 0) {
				setFieldsEnabled(true);
				setEditMode(false);
			} else {
				setFieldsEnabled(false);
				setEditMode(true);
			}
		}
	}

	/**
	 * The argument is inverted, so true disables every field and false enables them. The email
	 * field changes only when the user has no facebook value; otherwise it keeps whatever state it
	 * already had.
	 */
	public final void setFieldsEnabled(boolean enabled) {
		nameField.setEnabled(!enabled);
		cellphoneField.setEnabled(!enabled);
		addressField.setEnabled(!enabled);
		addressNumberField.setEnabled(!enabled);
		neighborhoodField.setEnabled(!enabled);
		cityField.setEnabled(!enabled);
		stateField.setEnabled(!enabled);
		zipCodeField.setEnabled(!enabled);
		countryField.setEnabled(!enabled);

		if (TextUtils.isEmpty(App.appState.user.facebook)) {
			emailField.setEnabled(!enabled);
		}

	}

	// SE ESTIVER EM MODO DE EDICAO AS CELULAS DEVEM ESTAR ACESSIVEIS E COM A COR
	// PRETA, OS BOTOES DEVEM ESTAR COM A DESCRICAO SALVAR E CANCELAR
	public final void setEditMode(boolean enabled) {
		// The name row takes the top-corner drawable and the other rows take middle-corner ones,
		// in both branches.
		if (enabled) {
			editButton.setText(getString(R.string.lbl_save));
			disconnectButton.setVisibility(View.VISIBLE);
			disconnectButton.setText(getString(R.string.lbl_cancel2));
			setRowStyle(R.id.lytNome, R.id.txtName, R.drawable.mol_top_cornes_select, R.color.black);
			setRowStyle(R.id.lytAddress, R.id.txtAddress, R.drawable.mol_middle_cornes, R.color.black);
			setRowStyle(R.id.lytAddressNumber, R.id.txtAddressNumber, R.drawable.mol_middle_cornes, R.color.black);
			setRowStyle(R.id.lytNeighborhood, R.id.txtNeighborhood, R.drawable.mol_middle_cornes, R.color.black);
			setRowStyle(R.id.lytCity, R.id.txtCity, R.drawable.mol_middle_cornes, R.color.black);
			setRowStyle(R.id.lytState, R.id.txtState, R.drawable.mol_middle_cornes, R.color.black);
			setRowStyle(R.id.lytZipCode, R.id.txtZipCode, R.drawable.mol_middle_cornes, R.color.black);
			setRowStyle(R.id.lytCountry, R.id.txtCountry, R.drawable.mol_middle_cornes, R.color.black);
			if (TextUtils.isEmpty(App.appState.user.facebook)) {
				setRowStyle(R.id.lytEmail, R.id.txtEmail, R.drawable.mol_middle_cornes, R.color.black);
			} else {
				// With a facebook value, the email row gets the same drawable the rows use outside
				// edit mode.
				setRowStyle(R.id.lytEmail, R.id.txtEmail, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
			}
			setRowStyle(R.id.lytCellphone, R.id.txtCellphone, R.drawable.mol_middle_cornes, R.color.black);
		} else {
			editButton.setText(getString(R.string.lbl_edit2));
			// Outside edit mode, launch type 1 hides the disconnect button instead of relabeling
			// it. In edit mode, the button is made visible and acts as cancel.
			if (launchType == 1) {
				disconnectButton.setVisibility(View.GONE);
			} else {
				disconnectButton.setText(getString(R.string.lbl_disconnect));
			}
			setRowStyle(R.id.lytNome, R.id.txtName, R.drawable.mol_top_cornes_enabled, R.color.gray_dark);
			setRowStyle(R.id.lytAddress, R.id.txtAddress, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
			setRowStyle(R.id.lytAddressNumber, R.id.txtAddressNumber, R.drawable.mol_middle_cornes_enabled,
					R.color.gray_dark);
			setRowStyle(R.id.lytNeighborhood, R.id.txtNeighborhood, R.drawable.mol_middle_cornes_enabled,
					R.color.gray_dark);
			setRowStyle(R.id.lytCity, R.id.txtCity, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
			setRowStyle(R.id.lytState, R.id.txtState, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
			setRowStyle(R.id.lytZipCode, R.id.txtZipCode, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
			// The country row is the last row, so it takes the bottom-corner drawable here.
			setRowStyle(R.id.lytCountry, R.id.txtCountry, R.drawable.mol_bottom_cornes_enabled, R.color.gray_dark);

			// The email row is restyled only when there is no facebook value; otherwise it keeps
			// the background it already had.
			if (TextUtils.isEmpty(App.appState.user.facebook)) {
				setRowStyle(R.id.lytEmail, R.id.txtEmail, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
			}

			setRowStyle(R.id.lytCellphone, R.id.txtCellphone, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
		AppUtils.updateLocale();
		setContentView(R.layout.lyt_act_perfil_new);
		getSupportActionBar().setTitle(R.string.lbl_perfil);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// Lookup failures are swallowed, so a view that is not found leaves its field null rather
		// than stopping creation.
		try {
			userNameLabel = (TextView) findViewById(R.id.lblNameUser);
			nameField = (EditText) findViewById(R.id.txtName);
			emailField = (EditText) findViewById(R.id.txtEmail);
			cellphoneField = (EditText) findViewById(R.id.txtCellphone);
			addressField = (EditText) findViewById(R.id.txtAddress);
			addressNumberField = (EditText) findViewById(R.id.txtAddressNumber);
			neighborhoodField = (EditText) findViewById(R.id.txtNeighborhood);
			cityField = (EditText) findViewById(R.id.txtCity);
			stateField = (EditText) findViewById(R.id.txtState);
			zipCodeField = (EditText) findViewById(R.id.txtZipCode);
			countryField = (EditText) findViewById(R.id.txtCountry);
			editButton = (Button) findViewById(R.id.btnEdit);
			disconnectButton = (Button) findViewById(R.id.btnDisconnect);
		} catch (Exception err) {
		}
		try {
			emailField.setOnFocusChangeListener(new EmailFocusListener2(this));
			editButton.setOnClickListener(new ProfileSubmitClickListener(this));
			nameField.setOnFocusChangeListener(new ProfileFocusListener(this));
			addressField.setOnFocusChangeListener(new AddressFocusListener3(this));
			addressNumberField.setOnFocusChangeListener(new PerfilFocusListener3(this));
			neighborhoodField.setOnFocusChangeListener(new NeighborhoodFocusListener(this));
			cityField.setOnFocusChangeListener(new CityFocusListener(this));
			stateField.setOnFocusChangeListener(new PerfilFocusListener4(this));
			zipCodeField.setOnFocusChangeListener(new PerfilZipFocusListener(this));
			countryField.setOnFocusChangeListener(new PerfilFocusListener(this));
			cellphoneField.setOnFocusChangeListener(new PerfilFocusListener2(this));
			disconnectButton.setOnClickListener(new ProfileRefreshClickListener(this));
			cellphoneField.addTextChangedListener(new PhoneMaskWatcher(cellphoneField));
		} catch (Exception err) {
		}

		// The helper is created before the restore branch so that branch can dismiss it or replace
		// it.
		dialogHelper = new SuspensionDialog(this, this);

		try {
			// On first launch, a new controller is built and the launch type comes from the intent
			// extra "type".
			if (savedInstanceState == null) {
				apiClient = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector);
				userController = new LoginManager(this, apiClient);
				Intent intent = getIntent();
				launchType = intent.getIntExtra("type", 0);
			} else {
				Session newStatus = (Session) savedInstanceState.getSerializable("appStatus");
				// The saved session replaces the shared one only if none exists or the saved copy
				// has a newer lastUpdate, so a fresher session already held by the process is
				// kept.
				if(App.appState == null || newStatus.lastUpdate > App.appState.lastUpdate){
					App.setAppStatus(newStatus);
				}

				TaskState mainDialogState = (TaskState) savedInstanceState.getSerializable("dialogMain");
				TaskState dialogState = (TaskState) savedInstanceState.getSerializable("dialog");

				// A dialog that was showing is restored. Mode 3 dismisses it; any other mode
				// rebuilds the helper, shows it with the saved priority, active and loading
				// values, and copies the saved state back.
				if (mainDialogState != null && mainDialogState.enabled){
					if (mainDialogState.mode == 3) {
						dialogHelper.dismiss();
					} else {
						dialogHelper = new SuspensionDialog(this, this);
						dialogHelper.showWithIcon(mainDialogState.priority, mainDialogState.active,
								mainDialogState.loading);
						dialogHelper.setState(mainDialogState);
					}
				}
				
				// This reads the vehicle from App.appState, so the session check above has to run
				// first.
				apiClient = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector);
				userController = (LoginManager) savedInstanceState.getSerializable("ctrUser");
				mode = savedInstanceState.getInt("mode");
				launchType = savedInstanceState.getInt("type");
				// The deserialized controller is reattached to this activity, the new client and
				// its saved dialog state before refreshFields runs.
				userController.attach(this, this, apiClient, dialogState);
			}
			refreshFields();
		} 
		catch (Exception err) {
			// Any failure during setup or restore is only logged, and creation continues.
			Log.e("ActMain", "restoreActivity: " + err.getMessage());
		}
		// Listeners are added after both branches, so fresh and restored helpers and controllers
		// all receive them.
		dialogHelper.addListener(new PerfilDialogCallback(this));
		userController.addListener(new ProfileListener(this));
	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saves the whole session, both dialog states, the controller, the mode and the launch
		// type under the keys that onCreate reads back.
		savedInstanceState.putSerializable("appStatus", App.appState);
		savedInstanceState.putSerializable("dialogMain", dialogHelper.state);
		savedInstanceState.putSerializable("dialog", userController.getDialogInfo());
		savedInstanceState.putSerializable("ctrUser", userController);
		savedInstanceState.putSerializable("mode", mode);
		savedInstanceState.putSerializable("type", launchType);
	}

	/**
	 * Example: finishWithResult(0) sets RESULT_OK and finishWithResult(1) sets RESULT_CANCELED.
	 * The slide-down transition mirrors the slide-up played in onCreate.
	 */
	public final void finishWithResult(int type) {
		int result;
		if (type == NO_RESULT)
			result = Activity.RESULT_OK;
		else
			result = Activity.RESULT_CANCELED;
		setResult(result);
		finish();
		overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public final void setRowStyle(int rowId, int textId, int backgroundId, int colorId) {
		View connectRow = findViewById(rowId);
		// A backgroundId of 0 clears the row background instead of loading a resource.
		if (backgroundId == 0) {
			connectRow.setBackground(null);
		} else {
			connectRow.setBackgroundResource(backgroundId);
		}
		EditText text = (EditText) findViewById(textId);
		text.setTextColor(getResources().getColor(R.color.black));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the validation screen opened by startValidation. When it returns,
		// this screen closes with RESULT_CANCELED whatever result it reported.
		if (requestCode == 100)
			finishWithResult(1);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The new configuration is applied to the base context's resources before the layout is
		// inflated again.
		getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.lyt_act_perfil_new);	
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// A dialog that is still showing is closed through dismissQuietly when the activity is
		// destroyed.
		if (dialogHelper != null && dialogHelper.isShowing())
			dialogHelper.dismissQuietly();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with argument 1, which means RESULT_CANCELED, and
		// consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	/**
	 * Opens ActValidation with the user's email, cellphone and password, screen 1, and the given
	 * mode as "type". Request code 100 is the value onActivityResult checks for.
	 */
	public static void startValidation(int mode, UserAccount user, ActPerfil activity) {
		Intent intent = new Intent(activity, ActValidation.class);
		intent.putExtra("email", user.getEmail());
		intent.putExtra("cellphone", user.getCellphone());
		intent.putExtra("password", user.password);
		intent.putExtra("screen", 1);
		intent.putExtra("type", mode);
		activity.startActivityForResult(intent, 100);
	}
}
