/*
 * Validates a new payment card form and, when every check passes, builds a CreditCard and hands it
 * to RegisterCardRunnable on the UI thread. onCreate wires focus and text listeners to each field
 * and creates a SuspensionDialog for messages. It then sets up an ActionController, either new
 * from the launching intent or restored from the bundle that onSaveInstanceState writes.
 * validateAndSubmit runs its checks in a fixed order and stops at the first failure, showing a
 * dialog and focusing the field at fault. Back and up navigation both finish with a cancel result.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.listeners.BirthdayFocusListener;
import app.listeners.CardFocusListener;
import app.listeners.CardFocusListener2;
import app.listeners.CardNumberTextWatcher;
import app.listeners.CardValidFocusListener;
import app.listeners.CodeSecurityFocusListener;
import app.listeners.DocumentMaskWatcher;
import app.listeners.ExpiryDateTextWatcher;
import app.listeners.ExpiryDateWatcher;
import app.listeners.RegisterCardCallback;
import app.listeners.RegisterCardClickListener;
import app.listeners.RegisterCardEditorActionListener;
import app.listeners.RegisterCardFocusListener;
import app.listeners.RegisterCardListener;
import app.listeners.RegisterCardRunnable;
import app.listeners.SuspensionDialog;
import app.login.Helper;
import app.login.ActionController;
import app.model.CreditCard;
import app.model.Session;
import app.model.TaskState;
import app.net.AppUtils;

public class ActRegisterCard extends AppCompatActivity {
    public EditText cardNumberField;
    public EditText cardNameField;
    public EditText cardValidField;
    public EditText codeSecurityField;
    public EditText cpfField;
    public EditText birthdayField;
    public Button registerButton;
    public int pendingCount = 0;
    public int retryCount = 0;
    public int errorCount = 0;

    public ActionController controller;
    public SuspensionDialog dialog;

    /**
     * Equals 0, the same value as Activity.RESULT_CANCELED, so the caller sees an ordinary cancel.
     */
    public static final int CANCELED_RESULT = 0;
    public boolean pending;
    /**
     * Latitude and longitude come from the "lat" and "lng" extras or from saved state, and are
     * copied as strings into the submitted card.
     */
    public double latitude;
    public double longitude;

    /**
     * Sets the background of the view with id drawableId to the given resource, where 0 removes
     * it. It then resets the text of the EditText with id edittextId to black. Both ids are looked
     * up in this activity's layout.
     */
    public static void setFieldHighlight(ActRegisterCard activity, int drawableId, int edittextId, int colorResId) {
        activity.findViewById(drawableId).setBackgroundResource(colorResId != 0 ? colorResId : 0);
        ((EditText) activity.findViewById(edittextId)).setTextColor(activity.getResources().getColor(R.color.black));
    }

    /**
     * Works in two stages, the user's profile data first and then the card fields. Each stage sets
     * a 0 or 1 flag, and later steps run only when it is 1. A failure shows one dialog and nothing
     * is submitted.
     */
    public static void validateAndSubmit(ActRegisterCard activity) {
        int userDataValidated;

        // Name, email and cellphone on the global user must be non-blank before any card field is
        // looked at. After that, an empty CPF field or a blank stored birthday also stops
        // submission with a prompt to register personal data.
        if (!App.appState.user.getName().trim().equals("") && !App.appState.user.email.trim().equals("") && !App.appState.user.getCellphone().trim().equals("")) {
            if (activity.cpfField.getText().toString().trim().equals("")) {
                userDataValidated = 0;
                activity.showError("Ops, cadastre os seus dados pessoais para utilizar o cartão!");
            } else if (App.appState.user.birthday.trim().equals("")) {
                userDataValidated = 0;
                activity.showError("Cadastre os seus dados pessoais para utilizar o cartão!");
            } else {
                userDataValidated = 1;
            }
        } else {
            userDataValidated = 0;
            activity.showError("Cadastre os seus dados pessoais para utilizar o cartão!");
        }

        if (userDataValidated != 0) {
            int cardDataValidated;

            // Length is counted after removing the spaces a mask may insert, so "4111 1111 1111
            // 1111" counts 16, and only 13 to 19 passes. The prefix substring calls further down
            // rely on this minimum of 13.
            if (activity.cardNumberField.getText().toString().replace(" ", "").length() < 13 || activity.cardNumberField.getText().toString().replace(" ", "").length() > 19) {
                activity.showInvalidDataError();
                activity.cardNumberField.requestFocus();
                cardDataValidated = 0;
            } else if (Helper.textEquals(activity.cardNameField, "")) {
                activity.showInvalidDataError();
                activity.cardNameField.requestFocus();
                cardDataValidated = 0;
            } else if (Helper.textEquals(activity.cardValidField, "") || activity.cardValidField.getText().toString().length() < 5 || !activity.cardValidField.getText().toString().contains("/")) {
                activity.showInvalidDataError();
                activity.cardValidField.requestFocus();
                cardDataValidated = 0;
            } else {
                String[] expiry = activity.cardValidField.getText().toString().split("/");

                // The month must be 1 to 12 and the two-digit year must not be below the current
                // two-digit year. With "07/29" checked in a year ending in 25, 29 >= 25 passes.
                if (expiry[0].equals("") || !AppUtils.isNumeric(expiry[0]) || (Integer.parseInt(expiry[0]) < 1 || Integer.parseInt(expiry[0]) > 12) || expiry[1].equals("") || !AppUtils.isNumeric(expiry[1]) || Integer.parseInt(expiry[1]) < Integer.parseInt(AppUtils.formatDate(new Date(), "yy"))) {
                    activity.showInvalidDataError();
                    activity.cardValidField.requestFocus();
                    cardDataValidated = 0;
                } else if (Helper.textEquals(activity.codeSecurityField, "") || !AppUtils.isNumeric(activity.codeSecurityField.getText().toString())) {
                    activity.showInvalidDataError();
                    activity.codeSecurityField.requestFocus();
                    cardDataValidated = 0;
                } else if (activity.cpfField.getText().toString().length() != 14) {
                    activity.showInvalidDataError();
                    activity.cpfField.requestFocus();
                    cardDataValidated = 0;
                } else {
                    // Starts as failed and becomes 1 only when the birthday passes every check
                    // below, so the single error branch at the end covers all birthday failures.
                    cardDataValidated = 0;

                    if (activity.birthdayField.getText().toString().length() == 10) {
                        String birthday = activity.birthdayField.getText().toString();
                        int dateValid;

                        if (birthday != null) {
                            DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                            // Strict parsing rejects impossible dates such as "31/02/1990", which
                            // lenient parsing would roll over into March.
                            format.setLenient(false);
                            try {
                                Date date = format.parse(birthday);
                                System.out.println(date);
                                dateValid = 1;
                            } catch (Exception e) {
                                dateValid = 0;
                            }
                        } else {
                            dateValid = 0;
                        }

                        // A date that parses still fails if it lies after the current moment.
                        if (dateValid != 0 && !AppUtils.parseDate(activity.birthdayField.getText().toString(), "dd/MM/yyyy").after(new Date())) {
                            cardDataValidated = 1;
                        }
                    }

                    if (cardDataValidated == 0) {
                        activity.showInvalidDataError();
                        activity.birthdayField.requestFocus();
                    }
                }
            }

            // Expiry and security code were proven numeric above, so the parseInt calls on them
            // below run on checked text.
            if (cardDataValidated != 0) {
                CreditCard creditCard = new CreditCard();
                creditCard.number = activity.cardNumberField.getText().toString().replace(" ", "");

                // Card brand code by number prefix and length
                if (creditCard.number != null && creditCard.number.length() > 0) {
                    // The tests run top to bottom, the first match wins, and each one also caps
                    // the length. For example, a 38 prefix with at most 16 digits gets 6 here, and
                    // only a 38 number of 17 to 19 digits reaches the 38/60 test that gives 4.
                    if ((Integer.parseInt(creditCard.number.substring(0, 3)) == 301 || Integer.parseInt(creditCard.number.substring(0, 3)) == 305 || Integer.parseInt(creditCard.number.substring(0, 2)) == 36 || Integer.parseInt(creditCard.number.substring(0, 2)) == 38) && creditCard.number.length() <= 16) {
                        creditCard.brand = 6;
                    } else if ((Integer.parseInt(creditCard.number.substring(0, 6)) == 636368 || Integer.parseInt(creditCard.number.substring(0, 6)) == 636369 || Integer.parseInt(creditCard.number.substring(0, 6)) == 438935 || Integer.parseInt(creditCard.number.substring(0, 6)) == 504175 || Integer.parseInt(creditCard.number.substring(0, 6)) == 451416 || Integer.parseInt(creditCard.number.substring(0, 6)) == 636297 || Integer.parseInt(creditCard.number.substring(0, 4)) == 5067 || Integer.parseInt(creditCard.number.substring(0, 4)) == 4576 || Integer.parseInt(creditCard.number.substring(0, 4)) == 4011 || Integer.parseInt(creditCard.number.substring(0, 6)) == 506699) && creditCard.number.length() <= 16) {
                        creditCard.brand = 7;
                    } else if ((Integer.parseInt(creditCard.number.substring(0, 2)) == 34 || Integer.parseInt(creditCard.number.substring(0, 2)) == 37) && creditCard.number.length() <= 15) {
                        creditCard.brand = 5;
                    } else if ((Integer.parseInt(creditCard.number.substring(0, 4)) == 6011 || Integer.parseInt(creditCard.number.substring(0, 3)) == 622 || Integer.parseInt(creditCard.number.substring(0, 2)) == 64 || Integer.parseInt(creditCard.number.substring(0, 2)) == 65) && creditCard.number.length() <= 16) {
                        creditCard.brand = 9;
                    } else if (Integer.parseInt(creditCard.number.substring(0, 2)) == 50 && creditCard.number.length() <= 16) {
                        creditCard.brand = 8;
                    } else if ((Integer.parseInt(creditCard.number.substring(0, 2)) == 38 || Integer.parseInt(creditCard.number.substring(0, 2)) == 60) && creditCard.number.length() <= 19) {
                        creditCard.brand = 4;
                    } else if (Integer.parseInt(creditCard.number.substring(0, 1)) == 4 && creditCard.number.length() <= 16) {
                        creditCard.brand = 2;
                    } else if (Integer.parseInt(creditCard.number.substring(0, 1)) == 5 && creditCard.number.length() <= 16) {
                        creditCard.brand = 3;
                    } else {
                        creditCard.brand = 1;
                    }
                } else {
                    creditCard.brand = 1;
                }

                creditCard.holderName = activity.cardNameField.getText().toString().toUpperCase();
                String[] expiry = activity.cardValidField.getText().toString().split("/");
                creditCard.expiryMonth = Integer.parseInt(expiry[0]);
                // The two-digit year gets "20" in front, so "29" becomes 2029.
                creditCard.expiryYear = Integer.parseInt("20" + expiry[1]);
                creditCard.securityCode = Integer.parseInt(activity.codeSecurityField.getText().toString());
                // Removing the mask's dots and dash leaves the 11 CPF digits, e.g.
                // "123.456.789-09" becomes "12345678909".
                creditCard.cpf = activity.cpfField.getText().toString().replace(".", "").replace("-", "");
                creditCard.birthDate = AppUtils.parseDate(activity.birthdayField.getText().toString(), "dd/MM/yyyy");
                creditCard.latitude = String.valueOf(activity.latitude);
                creditCard.longitude = String.valueOf(activity.longitude);
                // Submitting the finished card is left to RegisterCardRunnable.
                activity.runOnUiThread(new RegisterCardRunnable(activity, creditCard));
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
        AppUtils.updateLocale();
        setContentView(R.layout.lyt_act_register_card);
        getSupportActionBar().setTitle(R.string.lbl_new_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // View lookups and listener wiring sit in separate try blocks, so an exception in either
        // one does not stop the rest of onCreate.
        try {
            this.cardNumberField = (EditText)findViewById(R.id.txtCardNumber);
            this.cardNameField = (EditText)findViewById(R.id.txtCardName);
            this.cardValidField = (EditText)findViewById(R.id.txtCardValid);
            this.codeSecurityField = (EditText)findViewById(R.id.txtCodeSecurity);
            this.cpfField = (EditText)findViewById(R.id.txtCPF);
            this.birthdayField = (EditText)findViewById(R.id.txtBirthday);
            this.registerButton = (Button)findViewById(R.id.btnRegisterCard);
        } catch (Exception e) {
        }
        try {
            // Number, expiry, CPF and birthday each get a text watcher as well as a focus
            // listener. The birthday editor action and the register button get listeners that all
            // hold this activity.
            cardNumberField.setOnFocusChangeListener(new RegisterCardFocusListener(this));
            cardNumberField.addTextChangedListener(new CardNumberTextWatcher(this));
            cardNameField.setOnFocusChangeListener(new CardFocusListener(this));
            cardValidField.setOnFocusChangeListener(new CardValidFocusListener(this));
            codeSecurityField.setOnFocusChangeListener(new CodeSecurityFocusListener(this));
            cardValidField.addTextChangedListener(new ExpiryDateWatcher(this));
            cpfField.setOnFocusChangeListener(new CardFocusListener2(this));
            cpfField.addTextChangedListener(new DocumentMaskWatcher(this));
            birthdayField.setOnFocusChangeListener(new BirthdayFocusListener(this));
            birthdayField.addTextChangedListener(new ExpiryDateTextWatcher(this));
            birthdayField.setOnEditorActionListener(new RegisterCardEditorActionListener(this));
            registerButton.setOnClickListener(new RegisterCardClickListener(this));
        } catch (Exception e2) {
        }

        // The dialog is created before the branch so both the fresh and the restore path can use
        // or replace it.
        this.dialog = new SuspensionDialog(this, this);

        // On a fresh start the launching intent must carry extras with "lat", "lng" and "alert".
        // An "alert" of 1 shows an information dialog with a single OK action.
        if (savedInstanceState == null) {
            this.controller = new ActionController(this);
            Intent intent = getIntent();
            latitude = intent.getExtras().getDouble("lat");
            longitude = intent.getExtras().getDouble("lng");

            if (intent.getExtras().getInt("alert") == 1) {
                dialog.showWithIcon(R.drawable.ic_info, false, true);
                dialog.setInfoText(getString(R.string.lbl_msg_new_card));
                dialog.showSecondaryAction(-1, getString(R.string.lbl_ok));
            }
        } else {
            // The global session is restored first, then the dialog. A saved mode of 3 dismisses
            // it, and any other enabled state recreates it with the saved state.
            App.setAppStatus((Session)savedInstanceState.getSerializable("appStatus"));

            TaskState taskState = (TaskState)savedInstanceState.getSerializable("dialogMain");

            if (taskState != null && taskState.enabled) {
                if (taskState.mode == 3) {
                    dialog.dismiss();
                } else {
                    this.dialog = new SuspensionDialog(this,this);
                    dialog.showWithIcon(taskState.priority, taskState.active, taskState.loading);
                    dialog.setState(taskState);
                }
            }

            // The controller is deserialized from "ctrDisp" and reattached to this instance
            // together with the dialog state saved under "dialog".
            this.controller = (ActionController) savedInstanceState.getSerializable("ctrDisp");
            this.controller.attach(this,this,(TaskState)savedInstanceState.getSerializable("dialog"));
            this.latitude = savedInstanceState.getDouble("lat");
            this.longitude = savedInstanceState.getDouble("lng");
        }

        // Listeners are added after both branches, so fresh and restored activities get the same
        // callbacks, including on a recreated dialog.
        dialog.addListener(new RegisterCardListener(this));
        controller.addListener(new RegisterCardCallback(this));
    }

    @Override
    public final void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        // These keys must match the ones onCreate reads on restore.
        b.putSerializable("dialogMain", dialog.state);
        b.putSerializable("appStatus", App.appState);
        b.putSerializable("dialog", controller.currentDialogState());
        b.putSerializable("ctrDisp", controller);
        b.putDouble("lat", this.latitude);
        b.putDouble("lng", this.longitude);
    }

    /**
     * An OK result sends an intent with an empty bundle, while a cancel sends CANCELED_RESULT. The
     * slide-right transition is set after finish so it applies to the exit.
     */
    public final void finishWithResult(boolean resultOk) {
        if (resultOk) {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            intent.putExtras(b);
            setResult(RESULT_OK, intent);

        } else {
            setResult(CANCELED_RESULT);
        }

        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Every card-field check uses this generic invalid-data alert, passing -1, 3000 and no
     * listener to the dialog's finishWithResult.
     */
    public final void showInvalidDataError() {
        this.dialog.showWithIcon(R.drawable.ic_alert, false, false);
        this.dialog.finishWithResult(getString(R.string.lbl_invalid_data), -1, 3000, null);
    }

    /**
     * Shows the given message with a secondary action labelled lbl_correct, under code 2.
     */
    public final void showError(String message) {
        this.dialog.showWithIcon(R.drawable.ic_alert, false, false);
        this.dialog.setInfoText(message);
        this.dialog.showSecondaryAction(2, getString(R.string.lbl_correct));
    }

    @Override
    public final void onDestroy() {

        // Only a dialog that is still showing is dismissed, quietly, before the activity is torn
        // down.
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismissQuietly();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key cancels the screen and is consumed by returning true.
        if (keyCode ==  KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation also cancels, and returns false instead of reporting that it handled the
        // navigation.
        finishWithResult(false);
        return false;
    }
}
