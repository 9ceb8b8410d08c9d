/*
 * Settings screen that shows the app version, the business logo, an optional PayPal row and the
 * current language with its flag. The chosen language is held as an index in language. It starts
 * from the vehicle's stored language and is kept across recreation. Pressing Up compares that
 * index with the stored language: a change is written to App.appState.vehicle.language and handed
 * to the dialog, while no change closes the screen as cancelled. The back key always closes as
 * cancelled without applying a pending language.
 */
package br.com.telletec.taxion.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import app.login.ConfigController;
import app.listeners.AboutSecretClickListener;
import app.listeners.ConfigClickListener;
import app.listeners.DialogCallback;
import app.listeners.LanguageMenuClickListener;
import app.listeners.PayPalSignupClickListener;
import app.listeners.SuspensionDialog;
import app.model.AppConfig;
import app.model.Session;
import app.model.TaskState;
import app.net.AppUtils;

public class ActConfig extends AppCompatActivity {

	public static final int DEFAULT_VALUE = 0;

	public TextView versionText;
	public TextView payPalText;
	public EditText languageField;
	public ImageView logoImage;
	public ImageView flagImage;
	/**
	 * Index into AppConfig.languages and AppConfig.Language.values(). It differs from the stored
	 * language only while a change is pending.
	 */
	public int language = DEFAULT_VALUE;
	public int selectedIndex = 0;
	public long timestamp = 0;
	public SuspensionDialog dialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		AppUtils.updateLocale();
		setContentView(R.layout.lyt_act_config);
        getSupportActionBar().setTitle(R.string.lbl_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

		try {
			flagImage = (ImageView) findViewById(R.id.ivLanguage);
			languageField = (EditText) findViewById(R.id.txtLanguage);
			logoImage = (ImageView) findViewById(R.id.ivLogo);
			versionText = (TextView) findViewById(R.id.txtVersion);
			payPalText = (TextView) findViewById(R.id.txtPayPal);
		} catch (Exception ignored) {
		}

		try {
			languageField.setOnClickListener(new LanguageMenuClickListener(this));
			logoImage.setOnClickListener(new AboutSecretClickListener(this));
			versionText.setOnClickListener(new ConfigClickListener(this));
			payPalText.setOnClickListener(new PayPalSignupClickListener(this));
		} catch (Exception ignored) { }

		// Cria o controlador
		new ConfigController(ActConfig.this);
		// Created before the restore branch so a saved dialog state can dismiss or replace it.
		dialog = new SuspensionDialog(this, this);

		if (savedInstanceState == null) {
			// The language is kept as the enum ordinal, so it doubles as an index into
			// AppConfig.languages and showLanguageFlag.
			language = App.appState.vehicle.language.ordinal();
		} else {
			// On restore the saved Session replaces the global state before the logo, PayPal and
			// version sections below read App.appState.
			App.setAppStatus((Session) savedInstanceState.getSerializable("appStatus"));
			TaskState st = (TaskState) savedInstanceState.getSerializable("dialogMain");
			if (st != null && st.enabled) {
				if (st.mode == 3) {
					dialog.dismiss();
				} else {
					dialog = new SuspensionDialog(this, this);
					dialog.showWithIcon(st.priority, st.active, st.loading);
					dialog.setState(st);
				}
			}
			// Restores a language choice that was picked but not yet applied.
			language = savedInstanceState.getInt("language");
		}

		// For a business code of "ABC", the resource looked up is ic_logo_config_abc.
		String logo = "ic_logo_config_" + getString(R.string.code_business).toLowerCase();
		try {
			int resId = getResources().getIdentifier(logo, "drawable",  this.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so the generic login logo is
			// used instead. Any exception falls back to the same logo.
			if (resId == 0) {
				((ImageView) findViewById(R.id.ivLogo)).setImageResource(R.drawable.logo_login);
			} else {
				((ImageView) findViewById(R.id.ivLogo)).setImageResource(resId);
			}
		} catch (Exception e) {
			((ImageView) findViewById(R.id.ivLogo)).setImageResource(R.drawable.logo_login);
		}

		// The PayPal row appears only when it is enabled in the settings. When pollInterval is 1,
		// its text is replaced by the change hint.
		if (App.appState.settings.paypalEnabled) {
			findViewById(R.id.lytPayPal).setVisibility(View.VISIBLE);
			if (App.appState.settings.pollInterval == 1) {
				((TextView) findViewById(R.id.txtPayPal)).setText(getString(R.string.lbl_hint_change));
			}
		}

		// Stays empty if the package lookup fails, so the version label still formats.
		String version = "";
		try {
			version = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionName;
		} catch (Exception ignored) {
		}
		versionText.setText(getString(R.string.lbl_version, version));
		// language must be a valid index into AppConfig.languages, or this line throws.
		languageField.setText(AppConfig.languages[language].toString());
		showLanguageFlag(language);
		dialog.addListener(new DialogCallback(this));
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("appStatus", App.appState);
		outState.putSerializable("dialogMain", dialog.state);
		outState.putInt("language", language);
	}

	@Override
    public final boolean onSupportNavigateUp() {
		// Ordinals are compared because language stores the enum ordinal.
		if (language != App.appState.vehicle.language.ordinal()) {
			// The new choice is written to the shared state before the info dialog is shown.
			App.appState.vehicle.language = AppConfig.Language.values()[language];
			dialog.showWithIcon(R.drawable.ic_info, false, true);
			dialog.finishWithResult(getString(R.string.msg_config_2), 2, 5000, DEFAULT_VALUE);
		} else {
			// No change: mode 1 closes the screen with RESULT_CANCELED and schedules no restart.
			finishWithResult(1);
		}
		// Returns false because the screen handles its own closing.
		return false;
	}


	public final void finishWithResult(int mode) {
		// Only mode 0 (a changed language) yields RESULT_OK: the main screen then ends the process and
		// BdrRestart, a second later, starts the app again in the new language.
		if (mode == 0) ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				PendingIntent.getBroadcast(this, 0, new Intent(this, BdrRestart.class), PendingIntent.FLAG_IMMUTABLE));
		// Any mode other than 0, such as the 1 used by Up and Back, reports RESULT_CANCELED and
		// schedules no alarm.
		setResult((mode == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED));
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}


	/**
	 * Maps the language index to a flag: 0 Brazil, 1 United States, 2 Spain. Any other code clears
	 * the image.
	 */
	public final void showLanguageFlag(int code) {
		switch (code) {
			case 0:
				flagImage.setImageResource(R.drawable.ic_language_br);
				break;
			case 1:
				flagImage.setImageResource(R.drawable.ic_language_us);
				break;
			case 2:
				flagImage.setImageResource(R.drawable.ic_language_es);
				break;
			default:
				flagImage.setImageDrawable(null);
		}
	}


	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back leaves as cancelled even when a different language was chosen. The pending
			// choice is never written to the vehicle.
			finishWithResult(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
