package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.model.ClsCustomScrollView;
import br.com.telletec.taxion.util.ClsCustomAutoCompleteTextView;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.DiscoveryRequest;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.ResultListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Timer;

import app.listeners.AddressPlacesClickListener;
import app.listeners.CodeFocusListener;
import app.listeners.ComplementFocusListener;
import app.listeners.DateTimeClickListener;
import app.listeners.EstimateUpdateTask;
import app.listeners.PromotionalCodeClickListener;
import app.listeners.NeighborhoodFocusListener2;
import app.listeners.NumberFocusListener;
import app.listeners.PassengerFocusListener;
import app.listeners.PromoCodeEditorActionListener;
import app.listeners.PromoCodeFocusListener;
import app.listeners.PromoEditorActionListener;
import app.listeners.ReferenceFocusListener;
import app.listeners.RestrictionOpenClickListener;
import app.listeners.SmsCodeWatcher;
import app.listeners.SolicitationAutoCompleteListener;
import app.listeners.SolicitationCallback;
import app.listeners.SolicitationCallback2;
import app.listeners.SolicitationCallbackListener;
import app.listeners.SolicitationClearClickListener;
import app.listeners.SolicitationClickListener;
import app.listeners.SolicitationClickListener2;
import app.listeners.SolicitationClickListener3;
import app.listeners.SolicitationClickListener4;
import app.listeners.SolicitationEVoucherFocusListener;
import app.listeners.SolicitationEditorActionListener;
import app.listeners.SolicitationEditorActionListener2;
import app.listeners.SolicitationFocusListener2;
import app.listeners.SolicitationFocusListener3;
import app.listeners.SolicitationHoursClickListener;
import app.listeners.SolicitationItemClickListener;
import app.listeners.SolicitationItemDialogListener;
import app.listeners.SolicitationPasswordFocusListener;
import app.listeners.SolicitationRefreshTask;
import app.listeners.SolicitationResultListener;
import app.listeners.SolicitationRunnable2;
import app.listeners.SolicitationSearchClickListener;
import app.listeners.SolicitationToggleClickListener;
import app.listeners.SolicitationToggleClickListener2;
import app.listeners.SuspensionDialog;
import app.listeners.TransparentOptionDialog;

import app.model.Address2;
import app.model.FormData;
import app.model.CreditCard;
import app.model.DiscountInfo;
import app.model.Identity;
import app.model.MapSettings2;
import app.model.PaymentMethod;
import app.model.PaymentOption;
import app.model.PlaceMarker;
import app.model.Session;
import app.model.TaskState;

import app.login.ConfigController;
import app.login.Helper;
import app.login.LocationController;
import app.login.ActionController;

import adapters.CardListAdapter;
import adapters.DestinationListAdapter;
import adapters.LanguageSpinnerAdapter;
import adapters.PaymentAdapter;
import adapters.PaymentDetailAdapter;

import app.net.AppUtils;
import app.net.PhoneMaskWatcher;

import app.util.UrlUtils;

/**
 * Fields are public and every listener is constructed with a reference to this activity. Most of
 * the form state lives in the views themselves, and onSaveInstanceState copies the rest into the
 * bundle.
 */
public class ActSolicitation extends AppCompatActivity {

    /**
     * OLD inflates lyt_act_solicitation and the other two inflate lyt_act_solicitation_new. FULL
     * adds the simple/advanced toggle and saves modoLayout. BASIC changes which background
     * setFieldStyle gives the payment field.
     */
    public enum ScreenType {
        OLD, BASIC, FULL
    }

    public static final int DEFAULT_VALUE = 0;

    public ScreenType screenType = ScreenType.OLD;
    /**
     * Holds the return value of showDemoIfNeeded, so it is false while the demo overlay is being
     * shown. It is saved as "viewDemo", and on restore a false value makes the demo show again.
     */
    public boolean tutorialVisualizado = false;
    /**
     * 0 is the simple layout and 1 is the advanced one (see setLayoutMode). validate switches from
     * 0 to 1 when the failing field is inside a section the simple layout hides.
     */
    public int modoLayout = 0;
    /**
     * Discount as a whole percentage, e.g. 15.0 for 15%. setPaymentText shows it as a suffix and
     * updateEstimatedValue subtracts it. It is set from the option's index, from a single discount
     * entry, or from the set-off screen result (request 105).
     */
    public double desconto = 0.0;
    /**
     * Card identifier of the single card taken by showPaymentTypes. It is reset to null when a
     * payment without cards is chosen.
     */
    public String cardUserID = null;
    public LocationController ctrRoute;
    public SuspensionDialog dialogMain;
    public TransparentOptionDialog dialogDemo;
    public AlertDialog dialog;
    public ActionController ctrDisp;
    public ConfigController ctrParameter;
    public String passageiro;
    public String celular;
    public String duracao;
    public String distancia;
    /**
     * Total last written by updateEstimatedValue, after the discount and the minimum have been
     * applied. It is kept across recreation under "estimatedValue".
     */
    public double estimatedValue = 0.0;
    /**
     * Year and evaluation returned by the restrictions screen (request 103). Both are set back to
     * 0 when that screen is cancelled.
     */
    public int anoValidadeBandeira;
    public int evaModelo;
    /**
     * Passed to every requestDirections call. onCreateOptionsMenu also uses it to choose the taxi
     * menu icon or hide that item.
     */
    public int typeCar = 0;
    /**
     * 0 keeps only options whose weight is not 2 and preselects plain cash. Any other value keeps
     * only options whose weight is not 1 and preselects the 15% off cash option.
     */
    public int typeCallScreen = 0;
    /**
     * Pickup address from the "obj" extra. Its details field holds the destination Identity, and
     * its error field carries a payment code that fillFields maps to an option.
     */
    public Address2 endereco;
    public Identity pendingAddress;
    public String strDestDefaultText;
    public int selectedAction;
    /**
     * Suggestion list shared with placeAdapter. PlacesListener clears and refills it on every
     * search result.
     */
    public final ArrayList<PlaceMarker> places = new ArrayList<>();
    public Menu mnu;
    public DestinationListAdapter placeAdapter;
    public DiscoveryRequest setQuery;

    public ClsCustomScrollView svSolicitation;
    public TextView txtAdvance;

    public EditText txtAddress;
    public EditText txtNumber;
    public EditText txtComplement;
    public EditText txtNeighborhood;
    public EditText txtCity;

    public EditText txtPassenger;
    public EditText txtCellphone;
    /**
     * Its tag is an Integer flag: 0 means the text was typed, and 1 means it came from Places
     * autocomplete with coordinates. focusNextField casts the tag to Integer, rebuilds
     * endereco.details only when it is 0, and resets it to 0 afterwards.
     */
    public EditText txtDestination;
    /**
     * Used instead of txtDestination when settings.canUseTimer() is true. Its suggestions come
     * from placeAdapter.
     */
    public ClsCustomAutoCompleteTextView txtDestinationHere;
    public ImageView ivClearDestination;

    /**
     * Shown instead of txtDestination when the code_business string upper-cases to "B5". It is
     * filled only by picking from showAirportList.
     */
    public EditText txtDestinationCustom;
    /**
     * Holds either the lbl_immediate text or a "dd/MM/yyyy HH:mm" moment from the date picker
     * (request 102). validate parses the second form by appending ":00".
     */
    public EditText txtScheduled;
    public EditText txtReference;
    /**
     * Cannot be focused by touch, so a tap opens the picker. An empty text means no payment is
     * chosen yet, and the tag holds the chosen PaymentMethod or PaymentOption.
     */
    public EditText txtFormaPGTO;

    /**
     * Numeric code for voucher-type payments. Its tag holds the FormData returned by the business
     * search (request 101), and selectPaymentType/selectPaymentByCode clear it whenever the field
     * group is hidden.
     */
    public EditText txtCode;
    public TextView lblCodeName;
    public RelativeLayout lytCode;
    public RelativeLayout lytCodeName;
    public ImageButton imgSearch;

    /**
     * The e-ticket pair is shown for type code 4 or code "E". The e-voucher pair is shown with
     * txtCode for type code 8 or code "R".
     */
    public EditText txtETicket;
    public EditText txtPasswordETicket;
    public EditText txtEVoucher;
    public EditText txtPasswordEVoucher;

    public EditText txtPromotionalCode;

    public TextView txtValueEstimated;
    /**
     * When checked, the destination field holds an hour count instead of an address, and the fare
     * becomes settings.heading times that number (see updateEstimatedValue).
     */
    public CheckBox chkServiceHours;
    public CheckBox chkClosePrice;
    /* Card chosen for the selected payment method (one of its cards), or null */
    public CreditCard selectedCard;
    public Button btnConfirm;
    public Button btnConfirmValueClosed;
    /**
     * Its tag is "restricoes|detalhes" from request 103, or "" when there are none. It must never
     * stay null, because validate splits tag.toString() on '|'.
     */
    public Button btnOptions;
    /**
     * Its tag holds the required-fields string from request 104. validate treats a null or empty
     * tag as not yet filled when settings.showSatellite is set and the button is visible.
     */
    public Button btnCampoObrig;

    // Checks the form and, when it is valid, asks the user to confirm the request
    public static void validate(int action, ActSolicitation solicitation, boolean askDestination) {
        // valid turns true only when the labelled block reaches its final check. Every failing
        // rule shows its error in dialogMain, which finishWithResult closes after 3000 ms, and
        // then breaks out, so the user sees one problem at a time.
        boolean valid = false;
        View focusView = null;
        // break check jumps to the code after the block. There the focus request and, when valid,
        // the confirmation dialog run.
        check:
        {
            MapSettings2 settings = App.appState.settings;
            // A null settings object skips this rule. When dashes are not allowed, a number such
            // as "12-A" is refused with the same message as an empty number.
            if (settings != null && !settings.allowDashNumber && solicitation.txtNumber.getText().toString().contains("-")) {
                solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_2), -1, 3000, null);
                focusView = solicitation.txtNumber;
                break check;
            }

            // An empty number with a filled complement is not an error. Instead a yes/no question
            // with action 3 is shown, and focusView stays null, so the focus does not move.
            if (solicitation.txtNumber.getText().toString().trim().length() == 0) {
                if (solicitation.txtComplement.getText().toString().trim().length() != 0) {
                    solicitation.dialogMain.showWithIcon(R.drawable.ic_notice, false, false);
                    solicitation.dialogMain.setInfoText(solicitation.getString(R.string.msg_solicitation_13));
                    solicitation.dialogMain.showPrimaryAction(3, solicitation.getString(R.string.lbl_no));
                    solicitation.dialogMain.showSecondaryAction(3, solicitation.getString(R.string.lbl_yes));
                    break check;
                }
                solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_2), -1, 3000, null);
                focusView = solicitation.txtNumber;
                break check;
            }

            MapSettings2 neighborhoodSettings = App.appState.settings;
            // These three checks run only when the neighbourhood is required. The text fails when
            // it is empty, when it has fewer than 3 characters after trimming (e.g. "Ce"), or when
            // AppUtils.hasNoConsecutiveRepeats returns false. Each failure switches a simple
            // layout to advanced so the field is visible before it gets focus.
            if (neighborhoodSettings != null && neighborhoodSettings.neighborhoodRequired) {
                if (Helper.trimmedTextEquals(solicitation.txtNeighborhood, "")) {
                    solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                    solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_9), -1, 3000, null);
                    if (solicitation.modoLayout == 0) {
                        solicitation.modoLayout = 1;
                        solicitation.setLayoutMode(1);
                    }
                    focusView = solicitation.txtNeighborhood;
                    break check;
                }
                if (solicitation.txtNeighborhood.getText().toString().trim().length() < 3) {
                    solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                    solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_8), -1, 3000, null);
                    if (solicitation.modoLayout == 0) {
                        solicitation.modoLayout = 1;
                        solicitation.setLayoutMode(1);
                    }
                    focusView = solicitation.txtNeighborhood;
                    break check;
                }
                if (!AppUtils.hasNoConsecutiveRepeats(solicitation.txtNeighborhood.getText().toString().trim())) {
                    solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                    solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_8), -1, 3000, null);
                    if (solicitation.modoLayout == 0) {
                        solicitation.modoLayout = 1;
                        solicitation.setLayoutMode(1);
                    }
                    focusView = solicitation.txtNeighborhood;
                    break check;
                }
            }

            // An empty passenger name also forces the advanced layout, because lytPassenger is
            // hidden in mode 0.
            if (Helper.trimmedTextEquals(solicitation.txtPassenger, "")) {
                solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_14), -1, 3000, null);
                if (solicitation.modoLayout == 0) {
                    solicitation.modoLayout = 1;
                    solicitation.setLayoutMode(1);
                }
                focusView = solicitation.txtPassenger;
                break check;
            }

            // Brackets, dashes and spaces are removed before counting. "(31) 9999-999" leaves
            // "319999999", 9 characters, and passes; "9999-999" leaves 7 and fails.
            if (solicitation.txtCellphone.getText().toString().trim().replace("(", "").replace(")", "").replace("-", "").replace(" ", "").equals("")
                    || solicitation.txtCellphone.getText().toString().trim().replace("(", "").replace(")", "").replace("-", "").replace(" ", "").length() < 8) {
                solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_3), -1, 3000, null);
                if (solicitation.modoLayout == 0) {
                    solicitation.modoLayout = 1;
                    solicitation.setLayoutMode(1);
                }
                focusView = solicitation.txtCellphone;
                break check;
            }

            // The destination field checked depends on the setup: the custom field for the "B5"
            // business code, txtDestinationHere when canUseTimer() is true, and txtDestination
            // otherwise. The typed fields need at least 3 characters and must pass
            // hasNoConsecutiveRepeats.
            if (App.appState.settings.destinationRequired) {
                if (!App.instance.getString(R.string.code_business).toUpperCase().equals("B5")) {
                    if (App.appState.settings.canUseTimer()) {
                        if (solicitation.txtDestinationHere.getText().toString().trim().equals("")) {
                            solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                            solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_4), -1, 3000, null);
                            focusView = solicitation.txtDestinationHere;
                            break check;
                        }
                        if (solicitation.txtDestinationHere.getText().toString().trim().length() < 3
                                || !AppUtils.hasNoConsecutiveRepeats(solicitation.txtDestinationHere.getText().toString().trim())) {
                            solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                            solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_6), -1, 3000, null);
                            focusView = solicitation.txtDestinationHere;
                            break check;
                        }
                    } else {
                        if (Helper.trimmedTextEquals(solicitation.txtDestination, "")) {
                            solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                            solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_4), -1, 3000, null);
                            focusView = solicitation.txtDestination;
                            break check;
                        }
                        if (solicitation.txtDestination.getText().toString().trim().length() < 3
                                || !AppUtils.hasNoConsecutiveRepeats(solicitation.txtDestination.getText().toString().trim())) {
                            solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                            solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_6), -1, 3000, null);
                            focusView = solicitation.txtDestination;
                            break check;
                        }
                    }
                } else if (Helper.trimmedTextEquals(solicitation.txtDestinationCustom, "")) {
                    // For the custom destination the airport list opens first, so the user can fix
                    // the field right away, and no focusView is set.
                    solicitation.showAirportList();
                    solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                    solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_6), -1, 3000, null);
                    break check;
                }
            }

            // A missing payment opens the picker that matches settings.animate before showing the
            // error.
            if (Helper.textEquals(solicitation.txtFormaPGTO, "")) {
                if (App.appState.settings.animate) {
                    solicitation.showPaymentTypes();
                } else {
                    solicitation.showPaymentList();
                }
                solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_7), -1, 3000, null);
                break check;
            }

            // Some payment types require a destination
            if (App.appState.settings.canUseTimer()
                    ? solicitation.txtDestinationHere.getText().toString().trim().equals("")
                    : Helper.trimmedTextEquals(solicitation.txtDestination, "")) {
                // When destinationForVoucher is set and the destination is still empty,
                // voucher-like payments are refused. These are codes V, E and R for PaymentMethod,
                // and type codes 3, 4 and 8 for PaymentOption, which are the codes fillFields maps
                // V, E and R to. The earlier payment check means txtFormaPGTO has text at this
                // point.
                if (App.appState.settings.animate) {
                    PaymentMethod tag = (PaymentMethod) solicitation.txtFormaPGTO.getTag();
                    if (App.appState.settings.destinationForVoucher
                            && (tag.code.equals("V") || tag.code.equals("E") || tag.code.equals("R"))) {
                        solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                        solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_6), -1, 3000, null);
                        break check;
                    }
                } else {
                    PaymentOption tag = (PaymentOption) solicitation.txtFormaPGTO.getTag();
                    if (App.appState.settings.destinationForVoucher) {
                        int typeCode = tag.typeCode;
                        if (typeCode == 3 || typeCode == 4 || typeCode == 8) {
                            solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                            solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_6), -1, 3000, null);
                            break check;
                        }
                    }
                }
            }

            // These payments are matched by their visible label, upper-cased in the default
            // locale, not by code. For any of these three labels the code field must be filled.
            if ((solicitation.txtFormaPGTO.getText().toString().toUpperCase(Locale.getDefault()).equals("VOUCHER")
                    || solicitation.txtFormaPGTO.getText().toString().toUpperCase(Locale.getDefault()).equals("VOUCHER AVULSO")
                    || solicitation.txtFormaPGTO.getText().toString().toUpperCase(Locale.getDefault()).equals("COOPATAXI CARD"))
                    && Helper.trimmedTextEquals(solicitation.txtCode, "")) {
                solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_10), -1, 3000, null);
                focusView = solicitation.txtCode;
                break check;
            }

            // E-voucher needs three values, checked in this order: code, voucher number, password.
            // The first empty one gets the focus.
            if (solicitation.txtFormaPGTO.getText().toString().toUpperCase(Locale.getDefault()).equals("E-VOUCHER")) {
                if (Helper.trimmedTextEquals(solicitation.txtCode, "")) {
                    solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                    solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_10), -1, 3000, null);
                    focusView = solicitation.txtCode;
                    break check;
                }
                if (Helper.trimmedTextEquals(solicitation.txtEVoucher, "")) {
                    solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                    solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_11), -1, 3000, null);
                    focusView = solicitation.txtEVoucher;
                    break check;
                }
                if (Helper.trimmedTextEquals(solicitation.txtPasswordEVoucher, "")) {
                    solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
                    solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_12), -1, 3000, null);
                    focusView = solicitation.txtPasswordEVoucher;
                    break check;
                }
            }

            // Instead of an error, the required-fields screen opens with alert=true. Its result
            // returns as request 104 and fills the button tag, so a later validate passes this
            // rule.
            if (App.appState.settings.showSatellite && solicitation.btnCampoObrig.getVisibility() == View.VISIBLE
                    && (solicitation.btnCampoObrig.getTag() == null || solicitation.btnCampoObrig.getTag().toString().equals(""))) {
                solicitation.openRequiredFields(true);
                break check;
            }

            // Each branch reads the destination field in use. It passes unless service hours is
            // checked with a non-numeric destination, since hours are read as an integer.
            if (App.appState.settings.canUseTimer()
                    ? !solicitation.chkServiceHours.isChecked() || AppUtils.isNumeric(solicitation.txtDestinationHere.getText().toString())
                    : !solicitation.chkServiceHours.isChecked() || AppUtils.isNumeric(solicitation.txtDestination.getText().toString())) {
                valid = true;
                break check;
            }

            // Only reached when service hours is checked and the destination field in use does not
            // hold a number.
            solicitation.dialogMain.showWithIcon(R.drawable.ic_alert, false, false);
            solicitation.dialogMain.finishWithResult(solicitation.getString(R.string.msg_solicitation_20), -1, 3000, null);
            focusView = App.appState.settings.canUseTimer() ? solicitation.txtDestinationHere : solicitation.txtDestination;
        }

        // focusView stays null when the failure opened a dialog or list instead of pointing at a
        // field.
        if (focusView != null) {
            focusView.requestFocus();
        }

        if (valid) {
            // When a destination is optional but empty, the user is asked first, with action 6.
            // The arguments 1 and 2 tell yes from no, and the original action is passed along, so
            // the confirmation can continue from that dialog's handler. The return skips the
            // normal confirmation.
            if (askDestination) {
                MapSettings2 settings = App.appState.settings;
                if (!settings.destinationRequired && (settings.canUseTimer()
                        ? solicitation.txtDestinationHere.getText().toString().trim().equals("")
                        : Helper.trimmedTextEquals(solicitation.txtDestination, ""))) {
                    solicitation.dialogMain.showWithIcon(R.drawable.ic_notice, false, false);
                    solicitation.dialogMain.setInfoText(solicitation.getString(R.string.msg_solicitation_17));
                    solicitation.dialogMain.setButtonAction(solicitation.getString(R.string.lbl_yes), 6, 1, action);
                    solicitation.dialogMain.setButtonAction(solicitation.getString(R.string.lbl_no), 6, 2, action);
                    return;
                }
            }

            solicitation.dialogMain.showWithIcon(R.drawable.ic_notice, false, false);
            // For an immediate ride, the text after '|' in the restrictions tag goes into
            // msg_solicitation_21. For example, a tag "a|b" puts "b" in the message, while a tag
            // "" splits into one part and msg_solicitation_1 is used.
            if (solicitation.txtScheduled.getText().toString().trim().equals(solicitation.getString(R.string.lbl_immediate))) {
                String[] options = solicitation.btnOptions.getTag().toString().split("\\|");
                if (options.length > 1) {
                    solicitation.dialogMain.setInfoText(solicitation.getString(R.string.msg_solicitation_21, options[1]));
                } else {
                    solicitation.dialogMain.setInfoText(solicitation.getString(R.string.msg_solicitation_1, ""));
                }
            } else {
                // Time left until the scheduled moment
                long remaining = AppUtils.parseDate(solicitation.txtScheduled.getText().toString() + ":00", "dd/MM/yyyy HH:mm:ss").getTime()
                        - System.currentTimeMillis();
                // Splits the remaining milliseconds into days, hours and minutes. For example,
                // 90,061,000 ms gives 1 day (86,400,000), leaving 3,661,000, which is 1 hour,
                // leaving 61,000, which is 1 minute.
                int days = (int) (remaining / 86400000L);
                long afterDays = remaining - 86400000 * days;
                int hours = (int) afterDays / 3600000;
                long afterHours = afterDays - 3600000 * hours;
                int minutes = (int) afterHours / 60000;
                int seconds = (int) (afterHours - 60000 * minutes) / 1000;

                // A zero count becomes a single space rather than "0 minutos". Singular and plural
                // words follow the count, and the assembled text is trimmed and ends with a
                // period.
                String minutesText = minutes == 0 ? " " : minutes + (minutes == 1 ? " minuto " : " minutos ");
                String remainingText;
                if (days > 0) {
                    String hoursText = hours == 0 ? " " : hours + (hours == 1 ? " hora " : " horas ");
                    StringBuilder builder = new StringBuilder().append(days).append(days == 1 ? " dia " : " dias ").append(hoursText);
                    remainingText = UrlUtils.concat(builder, minutesText, " ");
                } else if (hours > 0) {
                    StringBuilder builder = new StringBuilder()
                            .append(hours == 0 ? " " : hours == 1 ? hours + " hora " : hours + " horas ");
                    remainingText = UrlUtils.concat(builder, minutesText, " ");
                } else {
                    remainingText = UrlUtils.concat(new StringBuilder(), minutesText, " ");
                }

                String message = solicitation.getString(R.string.msg_solicitation_15,
                        new StringBuilder().append(remainingText.trim()).append(".").toString());
                // The message may contain HTML markup. API 24 and newer use the overload that
                // takes a mode, and older releases use the single-argument form.
                solicitation.dialogMain.setSpannedText(Build.VERSION.SDK_INT >= 24
                        ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(message));
            }
            // The yes/no buttons carry the caller's action, so the dialog's listener knows what to
            // do on confirmation.
            solicitation.dialogMain.showPrimaryAction(action, solicitation.getString(R.string.lbl_yes));
            solicitation.dialogMain.showSecondaryAction(action, solicitation.getString(R.string.lbl_no));
        }
    }

    /**
     * Starts the discount screen for the payment under request code 105. onActivityResult reads
     * back "formaPGTONew" and the "setOff" percentage.
     */
    public static void openSetOff(ActSolicitation solicitation, PaymentMethod payment) {
        Intent i = new Intent(solicitation, ActSetOff.class);
        i.setFlags(android.R.id.background);
        i.putExtra("formaPGTONew", payment);
        solicitation.startActivityForResult(i, 105);
    }

    /**
     * Shows a non-cancellable list of the payment's cards, and SolicitationItemDialogListener
     * handles the pick. The dialog is kept in the dialog field, so onDestroy can dismiss it.
     */
    public static void showPaymentDialog(ActSolicitation activity, PaymentMethod payment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);

        CardListAdapter adapter = new CardListAdapter(activity, payment.cards, false, payment);
        builder.setAdapter(adapter, new SolicitationItemDialogListener(activity, adapter));
        activity.dialog = builder.create();

        activity.dialog.show();
    }

    /**
     * Linear scan of settings.routes comparing enum values; it returns false for an empty list.
     */
    public static boolean hasPaymentType(PaymentOption.PaymentType type) {
        for (PaymentOption m : (ArrayList<PaymentOption>) App.appState.settings.routes) {
            if (type == m.type) {
                return true;
            }
        }
        return false;
    }

    /**
     * show=false is the loading state: spinners appear and the distance, duration and value texts
     * are hidden. show=true reverses this. truncate shows or hides the distance/duration row and,
     * in offline mode, the closed-value confirm button. Callers pass (false, true) when a request
     * starts and (true, true) when a result arrives.
     */
    public final void setEstimateVisibility(boolean show, boolean truncate) {
        if (show) {
            findViewById(R.id.pbEstimated).setVisibility(View.GONE);
            findViewById(R.id.pbValueEstimated).setVisibility(View.GONE);
            findViewById(R.id.txtDistance).setVisibility(View.VISIBLE);
            findViewById(R.id.txtDuration).setVisibility(View.VISIBLE);
            findViewById(R.id.txtValueEstimated).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pbEstimated).setVisibility(View.VISIBLE);
            findViewById(R.id.pbValueEstimated).setVisibility(View.VISIBLE);
            findViewById(R.id.txtDistance).setVisibility(View.GONE);
            findViewById(R.id.txtDuration).setVisibility(View.GONE);
            findViewById(R.id.txtValueEstimated).setVisibility(View.GONE);
        }

        View lytProportions = findViewById(R.id.lytDistanceDuration);
        if (truncate) {
            lytProportions.setVisibility(View.VISIBLE);
            if (App.appState.settings.offline) {
                btnConfirmValueClosed.setVisibility(View.VISIBLE);
            }
        } else {
            lytProportions.setVisibility(View.GONE);
            if (App.appState.settings.offline) {
                btnConfirmValueClosed.setVisibility(View.GONE);
            }
        }
    }

    public final boolean showDemoIfNeeded() {
        // The demo overlay appears only while the vehicle's demoSolicitation flag is "0".
        // Returning false then leaves tutorialVisualizado false until the demo is done.
        if (App.appState.vehicle.demoSolicitation.equals("0")) {
            TransparentOptionDialog demo = dialogDemo = new TransparentOptionDialog(this, "demoSolicitation", R.layout.lyt_demo_solicitation);
            demo.listeners.add(new SolicitationCallback2(this));
            dialogDemo.show();
            return false;
        }
        return true;
    }

    public final void finishWithResult(int code) {
        // The keyboard is hidden from txtDestination only when that field is in use, that is, when
        // the business code is not "B5".
        if (!App.instance.getString(R.string.code_business).toUpperCase().equals("B5")) {
            AppUtils.hideKeyboard(this, txtDestination);
        }
        // Marks the controller busy and cancels its pending requests before the activity finishes.
        ActionController manager = ctrDisp;
        manager.busy = true;
        manager.client.cancelRequests(manager.context, true);
        // Code 0 reports RESULT_OK and any other value RESULT_CANCELED. The back key and the up
        // button pass 1.
        setResult(code == 0 ? RESULT_OK : RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Keyed by PaymentOption type codes: 3, 9 and 6 show the code field, 4 shows e-ticket, 8 shows
     * code plus e-voucher, and any other code hides all of them. Each branch clears the fields of
     * the groups it hides, so values from a previous choice are not kept. The payment field gets
     * top corners when fields follow it and mol_login when none do, while BASIC screens use the
     * middle background either way.
     */
    public final void selectPaymentType(int code, boolean focus) {
        switch (code) {
            case 3:
            case 9:
            case 6: {
                findViewById(R.id.lytETicket).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
                txtETicket.setText("");
                txtPasswordETicket.setText("");
                findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);
                txtEVoucher.setText("");
                txtPasswordEVoucher.setText("");
                if (screenType == ScreenType.BASIC) {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
                }
                lytCode.setVisibility(View.VISIBLE);
                if (focus) {
                    txtCode.requestFocus();
                    AppUtils.showKeyboard(this, txtCode);
                }
                break;
            }
            case 4: {
                lytCode.setVisibility(View.GONE);
                lytCodeName.setVisibility(View.GONE);
                btnCampoObrig.setVisibility(View.GONE);
                txtCode.setTag(null);
                txtCode.setText("");
                lblCodeName.setText("");
                findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);
                txtEVoucher.setText("");
                txtPasswordEVoucher.setText("");
                if (screenType == ScreenType.BASIC) {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
                }
                findViewById(R.id.lytETicket).setVisibility(View.VISIBLE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.VISIBLE);
                if (focus) {
                    txtETicket.requestFocus();
                    AppUtils.showKeyboard(this, txtETicket);
                }
                break;
            }
            case 8: {
                txtCode.setTag(null);
                txtCode.setText("");
                lblCodeName.setText("");
                findViewById(R.id.lytETicket).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
                txtETicket.setText("");
                txtPasswordETicket.setText("");
                if (screenType == ScreenType.BASIC) {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
                }
                lytCode.setVisibility(View.VISIBLE);
                findViewById(R.id.lytEVoucher).setVisibility(View.VISIBLE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.VISIBLE);
                setFieldStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_middle_cornes, R.color.gray_dark);
                findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_middle_cornes);
                if (focus) {
                    txtCode.requestFocus();
                    AppUtils.showKeyboard(this, txtCode);
                }
                break;
            }
            default: {
                if (screenType == ScreenType.BASIC) {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_login, R.color.gray_dark);
                }
                lytCode.setVisibility(View.GONE);
                lytCodeName.setVisibility(View.GONE);
                btnCampoObrig.setVisibility(View.GONE);
                findViewById(R.id.lytETicket).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
                findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);
                txtCode.setTag(null);
                txtCode.setText("");
                lblCodeName.setText("");
                txtETicket.setText("");
                txtPasswordETicket.setText("");
                txtEVoucher.setText("");
                txtPasswordEVoucher.setText("");
                // With pollInterval 0, type code 12 also calls showPaypalMessage.
                if (App.appState.settings.pollInterval == 0 && code == 12) {
                    showPaypalMessage();
                }
                break;
            }
        }
    }

    /**
     * The PaymentMethod counterpart of selectPaymentType, with the same layout per group.
     * fillFields maps V, VA and A to 3, 9 and 6, E to 4, R to 8 and PP to 12, so both methods show
     * the same fields for the same payment.
     */
    public final void selectPaymentByCode(String code, boolean focus) {
        switch (code) {
            case "V":
            case "VA":
            case "A": {
                findViewById(R.id.lytETicket).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
                txtETicket.setText("");
                txtPasswordETicket.setText("");
                findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);
                txtEVoucher.setText("");
                txtPasswordEVoucher.setText("");
                if (screenType == ScreenType.BASIC) {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
                }
                lytCode.setVisibility(View.VISIBLE);
                if (focus) {
                    txtCode.requestFocus();
                    AppUtils.showKeyboard(this, txtCode);
                }
                break;
            }
            case "E": {
                lytCode.setVisibility(View.GONE);
                lytCodeName.setVisibility(View.GONE);
                btnCampoObrig.setVisibility(View.GONE);
                txtCode.setTag(null);
                txtCode.setText("");
                lblCodeName.setText("");
                findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);
                txtEVoucher.setText("");
                txtPasswordEVoucher.setText("");
                if (screenType == ScreenType.BASIC) {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
                }
                findViewById(R.id.lytETicket).setVisibility(View.VISIBLE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.VISIBLE);
                if (focus) {
                    txtETicket.requestFocus();
                    AppUtils.showKeyboard(this, txtETicket);
                }
                break;
            }
            case "R": {
                txtCode.setTag(null);
                txtCode.setText("");
                lblCodeName.setText("");
                findViewById(R.id.lytETicket).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
                txtETicket.setText("");
                txtPasswordETicket.setText("");
                if (screenType == ScreenType.BASIC) {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_top_cornes, R.color.gray_dark);
                }
                lytCode.setVisibility(View.VISIBLE);
                findViewById(R.id.lytEVoucher).setVisibility(View.VISIBLE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.VISIBLE);
                setFieldStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_middle_cornes, R.color.gray_dark);
                findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_middle_cornes);
                if (focus) {
                    txtCode.requestFocus();
                    AppUtils.showKeyboard(this, txtCode);
                }
                break;
            }
            default: {
                if (screenType == ScreenType.BASIC) {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_middle_cornes, R.color.gray_dark);
                } else {
                    setFieldStyle(R.id.lytFormaPGTO, R.id.txtFormaPGTO, R.drawable.mol_login, R.color.gray_dark);
                }
                lytCode.setVisibility(View.GONE);
                lytCodeName.setVisibility(View.GONE);
                btnCampoObrig.setVisibility(View.GONE);
                findViewById(R.id.lytETicket).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordETicket).setVisibility(View.GONE);
                findViewById(R.id.lytEVoucher).setVisibility(View.GONE);
                findViewById(R.id.lytPasswordEVoucher).setVisibility(View.GONE);
                txtCode.setTag(null);
                txtCode.setText("");
                lblCodeName.setText("");
                txtETicket.setText("");
                txtPasswordETicket.setText("");
                txtEVoucher.setText("");
                txtPasswordEVoucher.setText("");
                if (App.appState.settings.pollInterval == 0 && code.equals("PP")) {
                    showPaypalMessage();
                }
                break;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 101 business search, 103 restrictions, 104 required fields, 105 discount,
        // 106/107 refresh and discount data, 1000 Places autocomplete; 102 the date picker.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // The business returned by the search is kept in the code field's tag, with its
                // name in the field and its email in the label. Focus then moves to txtFocus after
                // 1 s.
                FormData resultBusiness = (FormData) data.getExtras().getSerializable("business");
                txtCode.setTag(resultBusiness);
                txtCode.setText(resultBusiness.name);
                lblCodeName.setText(resultBusiness.email);
                setFieldStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_middle_cornes, R.color.gray_dark);
                scheduleFocus(R.id.txtFocus, 1000L);
            }
        } else if (requestCode != 102) {
            if (requestCode == 103) {
                // A cancelled restrictions screen clears the tag and both values, so nothing from
                // an earlier choice stays.
                if (resultCode != RESULT_OK) {
                    btnOptions.setTag("");
                    anoValidadeBandeira = 0;
                    evaModelo = 0;
                    return;
                }
                anoValidadeBandeira = data.getExtras().getInt("year");
                evaModelo = data.getExtras().getInt("evaluation");
                btnOptions.setTag(data.getExtras().getString("restricoes") + "|" + data.getExtras().getString("detalhes"));
            } else if (requestCode == 104) {
                if (resultCode != RESULT_OK) {
                    btnCampoObrig.setTag("");
                    return;
                }
                btnCampoObrig.setTag(data.getExtras().getString("campoObrig"));
            } else if (requestCode == 105) {
                if (resultCode == RESULT_OK) {
                    boolean selectDestination = false;
                    PaymentMethod formaPGTO = (PaymentMethod) data.getExtras().getSerializable("formaPGTONew");
                    // selectDestination is true when no distance is known yet. A null distance
                    // always qualifies, while "" qualifies only if the discount is unchanged. For
                    // example, with distance "" and a desconto of 10, a result of 10 gives true
                    // and a result of 15 gives false.
                    if (((desconto == data.getExtras().getInt("setOff")) || distancia == null) && (distancia == null || distancia.equals(""))) {
                        selectDestination = true;
                    }
                    desconto = data.getExtras().getInt("setOff");
                    setPaymentText(formaPGTO, desconto);
                    txtFormaPGTO.setTag(formaPGTO);
                    selectPaymentByCode(formaPGTO.code, true);
                    // When both destination fields are empty, there is nothing to estimate, so
                    // focus stays where selectPaymentByCode put it.
                    if (Helper.textEquals(txtDestination, "") && txtDestinationHere.getText().toString().equals("")) {
                        return;
                    }
                    // E moves to the e-ticket field, R and V move to the code field, and any other
                    // code moves to the promotional code.
                    if (formaPGTO.code.equals("E")) {
                        focusNextField(R.id.txtETicket, selectDestination);
                    } else if (!formaPGTO.code.equals("R") && !formaPGTO.code.equals("V")) {
                        focusNextField(R.id.txtPromotionalCode, selectDestination);
                    } else {
                        focusNextField(R.id.txtCode, selectDestination);
                    }
                    return;
                }
                // Any result other than OK for request 105 removes the discount.
                desconto = 0.0;
            } else if (requestCode == 106) {
                if (resultCode == RESULT_OK) {
                    runOnUiThread(new SolicitationRefreshTask(this));
                }
            } else if (requestCode == 107) {
                if (resultCode == RESULT_OK) {
                    DiscountInfo dados = (DiscountInfo) data.getExtras().getSerializable("dis");
                    runOnUiThread(new SolicitationRunnable2(this, dados));
                }
            } else if (requestCode == 1000) {
                if (resultCode == RESULT_OK) {
                    // Tag 1 marks the destination as coming from a place with coordinates.
                    // focusNextField then leaves the Identity built just below in place instead of
                    // replacing it with a text-only one.
                    txtDestination.setTag(1);

                    Place place = Autocomplete.getPlaceFromIntent(data);

                    txtDestination.setText(place.getAddress());

                    endereco.details = new Identity(txtDestination.getText().toString(),
                            String.valueOf(place.getLatLng().latitude),
                            String.valueOf(place.getLatLng().longitude));

                    txtDestination.setSelection(0);

                    if (App.appState.settings.connected) {
                        setEstimateVisibility(false, true);
                        scheduleFocus(R.id.txtPromotionalCode, 0L);

                        // The origin is the pickup latitude/longitude passed through
                        // AppUtils.truncateDecimals, joined by a comma. The destination uses the
                        // place's exact "lat,lng".
                        String str = String.valueOf(AppUtils.truncateDecimals(endereco.getLatitude().doubleValue())) + ","
                                + String.valueOf(AppUtils.truncateDecimals(endereco.getLongitude().doubleValue()));
                        ctrRoute.requestDirections(typeCar, str, place.getLatLng().latitude + "," + place.getLatLng().longitude);
                    }
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    Log.e("", "");
                } else if (resultCode == RESULT_CANCELED) {
                    // Cancelling the autocomplete screen empties the destination.
                    txtDestination.setText("");
                }

                // With promotions disabled, an unchanged default destination just moves focus
                // without requesting an estimate. A new destination first opens the payment
                // picker: always the list form when animate is off, and the types dialog only when
                // no payment is set. Otherwise focus moves to the promotional code with an
                // estimate request.
                if (!Helper.textEquals(txtDestination, "")) {
                    Session appState = App.appState;
                    if (appState != null && !appState.settings.promoEnabled) {
                        if (strDestDefaultText.equals(txtDestination.getText().toString())) {
                            focusNextField(R.id.txtPromotionalCode, false);
                        } else {
                            if (!App.appState.settings.animate) {
                                showPaymentList();
                                return;
                            }
                            if (Helper.textEquals(txtFormaPGTO, "")) {
                                showPaymentTypes();
                                return;
                            }
                            focusNextField(R.id.txtPromotionalCode, true);
                        }
                    } else {
                        focusNextField(R.id.txtPromotionalCode, true);
                    }
                    AppUtils.hideKeyboard(App.instance, txtDestination);
                }
            }
        } else if (resultCode == RESULT_OK) {
            // Request 102 is the date picker; its "dateTime" string replaces the schedule text.
            txtScheduled.setText(data.getExtras().getString("dateTime"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the form appear over the lock screen, dismisses the keyguard, and keeps the display
        // on while it is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        // The screen type must be read before setContentView, because it decides which layout is
        // inflated.
        screenType = (ScreenType) getIntent().getExtras().getSerializable("typeScreen");

        AppUtils.updateLocale();

        setContentView(screenType == ScreenType.OLD ? R.layout.lyt_act_solicitation : R.layout.lyt_act_solicitation_new);

        getSupportActionBar().setTitle(R.string.lbl_solicitation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        try {
            svSolicitation = findViewById(R.id.svSolicitation);
            txtAdvance = findViewById(R.id.txtAdvance);
            txtAddress = findViewById(R.id.txtAddress);
            txtNumber = findViewById(R.id.txtNumber);
            txtComplement = findViewById(R.id.txtComplement);
            txtNeighborhood = findViewById(R.id.txtNeighborhood);
            txtCity = findViewById(R.id.txtCity);
            txtPassenger = findViewById(R.id.txtPassenger);
            txtCellphone = findViewById(R.id.txtCellphone);
            txtDestination = findViewById(R.id.txtDestination);
            txtDestinationHere = findViewById(R.id.txtDestinationHere);
            ivClearDestination = findViewById(R.id.ivClearDestination);
            txtDestinationCustom = findViewById(R.id.txtDestinationCustom);
            txtScheduled = findViewById(R.id.txtScheduled);
            txtReference = findViewById(R.id.txtReference);
            txtFormaPGTO = findViewById(R.id.txtFormaPGTO);
            lytCodeName = findViewById(R.id.lytCodeName);
            lytCode = findViewById(R.id.lytCode);
            txtCode = findViewById(R.id.txtCode);
            lblCodeName = findViewById(R.id.lblCodeName);
            imgSearch = findViewById(R.id.imgSearch);
            txtETicket = findViewById(R.id.txtETicket);
            txtPasswordETicket = findViewById(R.id.txtPasswordETicket);
            txtEVoucher = findViewById(R.id.txtEVoucher);
            txtPasswordEVoucher = findViewById(R.id.txtPasswordEVoucher);
            txtPromotionalCode = findViewById(R.id.txtPromotionalCode);
            txtValueEstimated = findViewById(R.id.txtValueEstimated);
            chkServiceHours = findViewById(R.id.chkServiceHours);
            chkClosePrice = findViewById(R.id.chkClosePrice);
            btnConfirm = findViewById(R.id.btnConfirm);
            btnConfirmValueClosed = findViewById(R.id.btnConfirmValueClosed);
            btnOptions = findViewById(R.id.btnOptions);
            btnCampoObrig = findViewById(R.id.btnCampoObrig);
        } catch (Exception e) {
        }

        try {
            if (screenType == ScreenType.FULL) {
                // Only the FULL layout has the simple/advanced toggle wired to txtAdvance.
                txtAdvance.setOnClickListener(new SolicitationToggleClickListener(this));
            }
            btnConfirm.setOnClickListener(new SolicitationClickListener(this));
            btnConfirmValueClosed.setOnClickListener(new SolicitationClickListener2(this));
            btnOptions.setOnClickListener(new RestrictionOpenClickListener(this));
            btnCampoObrig.setOnClickListener(new SolicitationClickListener3(this));
            txtNumber.setOnFocusChangeListener(new NumberFocusListener(this));
            txtComplement.setOnFocusChangeListener(new ComplementFocusListener(this));
            txtNeighborhood.setOnFocusChangeListener(new NeighborhoodFocusListener2(this));
            txtPassenger.setOnFocusChangeListener(new PassengerFocusListener(this));
            txtCellphone.setOnFocusChangeListener(new SolicitationFocusListener3(this));
            txtScheduled.setOnFocusChangeListener(new SolicitationFocusListener(this));
            txtDestinationHere.setOnEditTextImeBackListener(new SolicitationAutoCompleteListener(this));
            txtDestinationHere.setOnItemClickListener(new SolicitationItemClickListener(this));
            txtDestinationHere.setOnFocusChangeListener(new DestinationFocusListener(this));
            txtDestinationHere.addTextChangedListener(new AddressTextWatcher(this));
            txtDestinationHere.setOnEditorActionListener(new PromoCodeEditorActionListener(this));
            txtDestination.setOnFocusChangeListener(new SolicitationDestinationFocusListener(this));
            txtDestination.setOnEditorActionListener(new PromoEditorActionListener(this));
            txtDestination.setOnClickListener(new AddressPlacesClickListener(this));
            ivClearDestination.setOnClickListener(new SolicitationClearClickListener(this));
            txtDestinationCustom.setOnFocusChangeListener(new CustomDestinationFocusListener(this));
            txtPromotionalCode.setOnFocusChangeListener(new PromoCodeFocusListener(this));
            txtReference.setOnFocusChangeListener(new ReferenceFocusListener(this));

            txtCellphone.addTextChangedListener(new PhoneMaskWatcher(txtCellphone));

            // These three fields are not focusable by touch, so a tap reaches their click
            // listeners (date picker, payment picker, airport list) instead of opening the
            // keyboard.
            txtScheduled.setFocusableInTouchMode(false);
            txtScheduled.setOnClickListener(new DateTimeClickListener(this));

            txtFormaPGTO.setFocusableInTouchMode(false);
            txtFormaPGTO.setOnClickListener(new SolicitationToggleClickListener2(this));

            txtDestinationCustom.setFocusableInTouchMode(false);
            txtDestinationCustom.setOnClickListener(new SolicitationClickListener4(this));

            imgSearch.setOnClickListener(new SolicitationSearchClickListener(this));

            txtPromotionalCode.setOnEditorActionListener(new SolicitationEditorActionListener2(this));

            // setRawInputType gives a numeric keypad while leaving the field's other text
            // behaviour unchanged.
            txtCode.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            txtCode.setOnFocusChangeListener(new CodeFocusListener(this));
            txtCode.setOnEditorActionListener(new SolicitationEditorActionListener(this));
            txtCode.addTextChangedListener(new SmsCodeWatcher(this));

            txtETicket.setOnFocusChangeListener(new app.listeners.SolicitationFocusListener(this));

            txtPasswordETicket.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            txtPasswordETicket.setOnFocusChangeListener(new SolicitationPasswordFocusListener(this));

            txtEVoucher.setOnFocusChangeListener(new SolicitationEVoucherFocusListener(this));

            txtPasswordEVoucher.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            txtPasswordEVoucher.setOnFocusChangeListener(new SolicitationFocusListener2(this));

            chkServiceHours.setOnClickListener(new SolicitationHoursClickListener(this));

            chkClosePrice.setOnClickListener(new PromotionalCodeClickListener(this));

            // The adapter wraps the shared places list. PlacesListener later replaces it with a
            // new adapter over the same list.
            placeAdapter = new DestinationListAdapter(this, places);
            txtDestinationHere.setAdapter(placeAdapter);
        } catch (Exception e) {
        }

        // dialogMain and the controllers exist before either start path runs, because the restore
        // branch can dismiss or replace dialogMain and fillFields can call ctrRoute.
        dialogMain = new SuspensionDialog(this, this);
        ctrParameter = new ConfigController(this);
        ctrRoute = new LocationController();
        ctrRoute.addListener(new SolicitationResultListener(this));

        // The flag starts at 0 (typed text) before any listener can fire. focusNextField casts
        // this tag to Integer.
        txtDestination.setTag(0);

        try {
            if (savedInstanceState == null) {
                // loadIntentExtras must run before fillFields, because fillFields reads endereco,
                // passageiro, celular and typeCallScreen from it.
                loadIntentExtras();
                ctrDisp = new ActionController(this);

                if (App.appState.settings.visible) {
                    tutorialVisualizado = showDemoIfNeeded();
                }

                fillFields();
            } else {
                Session savedState = (Session) savedInstanceState.getSerializable("appStatus");
                Session currentState = App.appState;
                // The saved session replaces the global one only when there is none or the saved
                // one is newer. For example, a saved lastUpdate of 200 against a current 150
                // replaces it, and 100 against 150 does not.
                if (currentState == null || savedState.lastUpdate > currentState.lastUpdate) {
                    App.setAppStatus(savedState);
                }
                TaskState stateMain = (TaskState) savedInstanceState.getSerializable("dialogMain");
                if (stateMain != null && stateMain.enabled) {
                    // A saved dialog in mode 3 is dismissed rather than rebuilt. Any other enabled
                    // dialog is recreated with its saved icon, flags and state.
                    if (stateMain.mode == 3) {
                        dialogMain.dismiss();
                    } else {
                        dialogMain = new SuspensionDialog(this, this);
                        dialogMain.showWithIcon(stateMain.priority, stateMain.active, stateMain.loading);
                        dialogMain.setState(stateMain);
                    }
                }
                // The dispatcher is deserialized from the bundle and reattached to this new
                // activity, along with its saved dialog state.
                ctrDisp = (ActionController) savedInstanceState.getSerializable("ctrDisp");
                ctrDisp.attach(this, this, (TaskState) savedInstanceState.getSerializable("dialog"));
                endereco = (Address2) savedInstanceState.getSerializable("address");
                passageiro = savedInstanceState.getString("passenger");
                celular = savedInstanceState.getString("cellphone");
                desconto = savedInstanceState.getDouble("desconto");
                estimatedValue = savedInstanceState.getDouble("estimatedValue");
                cardUserID = savedInstanceState.getString("cardUserID");
                typeCar = savedInstanceState.getInt("typeCar");
                typeCallScreen = savedInstanceState.getInt("typeCallScreen");
                anoValidadeBandeira = savedInstanceState.getInt("yearVehicle");
                evaModelo = savedInstanceState.getInt("driverEvaluation");

                // The payment is read back with the same type onSaveInstanceState stored under the
                // current animate setting, and the matching field group is shown without moving
                // focus.
                if (App.appState.settings.animate) {
                    PaymentMethod mPayment = (PaymentMethod) savedInstanceState.getSerializable("payment");
                    txtFormaPGTO.setTag(mPayment);
                    setPaymentText(mPayment, desconto);
                    if (mPayment != null)
                        selectPaymentByCode(mPayment.code, false);
                } else {
                    PaymentOption mPayment = (PaymentOption) savedInstanceState.getSerializable("payment");
                    txtFormaPGTO.setTag(mPayment);
                    if (mPayment != null) {
                        txtFormaPGTO.setText(mPayment.type.label);
                        selectPaymentType(mPayment.typeCode, false);
                    }
                }

                txtCode.setText(savedInstanceState.getString("codeBusiness"));
                lblCodeName.setText(savedInstanceState.getString("nameBusiness"));
                txtETicket.setText(savedInstanceState.getString("eTicket"));
                txtPasswordETicket.setText(savedInstanceState.getString("passwordETicket"));
                txtEVoucher.setText(savedInstanceState.getString("eVoucher"));
                txtPasswordEVoucher.setText(savedInstanceState.getString("passwordEVoucher"));
                txtPromotionalCode.setText(savedInstanceState.getString("promotionalCode"));

                // A saved business name means a business was picked, so the name row is shown
                // again with the code field styled for it.
                if (!savedInstanceState.getString("nameBusiness").equals("")) {
                    setFieldStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_middle_cornes, R.color.gray_dark);
                    lytCodeName.setVisibility(View.VISIBLE);
                }

                if (txtNumber.isFocused()) {
                    setFieldStyle(R.id.lytNumber, R.id.txtNumber, R.drawable.mol_middle_cornes_select, R.color.black);
                }

                if (screenType == ScreenType.FULL) {
                    modoLayout = savedInstanceState.getInt("modoLayout");
                    setLayoutMode(modoLayout);
                }

                tutorialVisualizado = savedInstanceState.getBoolean("viewDemo");

                duracao = savedInstanceState.getString("duration");
                distancia = savedInstanceState.getString("distance");

                if (App.appState.settings.visible && !tutorialVisualizado) {
                    showDemoIfNeeded();
                }

                Identity details = endereco.details;
                if (details != null) {
                    txtDestination.setText(details.name);
                }

                // The estimate row was visible at save time, so the route is requested again,
                // using the destination text rather than coordinates.
                if (App.appState.settings.connected && savedInstanceState.getBoolean("distanceDuration") && endereco != null) {
                    setEstimateVisibility(false, true);
                    String str = String.valueOf(AppUtils.truncateDecimals(endereco.getLatitude().doubleValue())) + ","
                            + String.valueOf(AppUtils.truncateDecimals(endereco.getLongitude().doubleValue()));
                    ctrRoute.requestDirections(typeCar, str, txtDestination.getText().toString());
                }
            }

            // Layout settings run on both the fresh and restored paths.
            applyUiConfig();
        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
        }

        // Listeners are added after the try, so they attach to whichever dialogMain instance
        // exists now, including the one the restore branch may have created.
        dialogMain.addListener(new SolicitationCallback(this));
        ctrDisp.addListener(new SolicitationCallbackListener(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_solicitation, menu);
        mnu = menu;
        Session appState = App.appState;
        if (appState != null) {
            MapSettings2 settings = appState.settings;
            // The icon choice applies only when one of the three car-type menu settings is on.
            // typeCar 2, 3 and 4 pick distinct drawables, 5 hides the item, and 1 hides it only
            // with carTypeMenuNoDefault; 1 otherwise, and any other value, gets the same icon.
            if (settings.carTypeMenuEnabled || settings.carTypeMenuEnabled2 || settings.carTypeMenuNoDefault) {
                int carType = typeCar;
                MenuItem item;
                int icon;
                if (carType != 1) {
                    if (carType == 2) {
                        item = menu.findItem(R.id.menu_taxi);
                        icon = R.drawable.ic_taxi_rosa;
                    } else if (carType == 3) {
                        item = menu.findItem(R.id.menu_taxi);
                        icon = R.drawable.ic_taxi_azul;
                    } else if (carType == 4) {
                        item = menu.findItem(R.id.menu_taxi);
                        icon = R.drawable.ic_taxi_preto;
                    } else {
                        if (carType == 5) {
                            menu.findItem(R.id.menu_taxi).setVisible(false);
                            return true;
                        }
                        item = menu.findItem(R.id.menu_taxi);
                        icon = R.drawable.ic_taxi_amarelo;
                    }
                } else {
                    if (settings.carTypeMenuNoDefault) {
                        menu.findItem(R.id.menu_taxi).setVisible(false);
                        return true;
                    }
                    item = menu.findItem(R.id.menu_taxi);
                    icon = R.drawable.ic_taxi_amarelo;
                }
                item.setIcon(icon);
            }
        }
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Every key here is read back in onCreate's restore branch, and the names must match on
        // both sides.
        outState.putSerializable("appStatus", App.appState);
        outState.putSerializable("dialogMain", dialogMain.state);
        outState.putSerializable("dialog", ctrDisp.currentDialogState());
        outState.putSerializable("ctrDisp", ctrDisp);
        outState.putSerializable("address", endereco);
        outState.putString("passenger", passageiro);
        outState.putString("cellphone", celular);
        outState.putDouble("desconto", desconto);
        outState.putDouble("estimatedValue", estimatedValue);
        outState.putString("cardUserID", cardUserID);
        outState.putInt("typeCar", typeCar);
        outState.putInt("typeCallScreen", typeCallScreen);
        outState.putInt("yearVehicle", anoValidadeBandeira);
        outState.putInt("driverEvaluation", evaModelo);
        outState.putString("duration", duracao);
        outState.putString("distance", distancia);
        // The cast follows settings.animate, mirroring how onCreate reads "payment" back.
        outState.putSerializable("payment", App.appState.settings.animate ? (PaymentMethod) txtFormaPGTO.getTag() : (PaymentOption) txtFormaPGTO.getTag());
        outState.putString("codeBusiness", txtCode.getText().toString());
        outState.putString("nameBusiness", lblCodeName.getText().toString());
        outState.putString("eTicket", txtETicket.getText().toString());
        outState.putString("passwordETicket", txtPasswordETicket.getText().toString());
        outState.putString("eVoucher", txtEVoucher.getText().toString());
        outState.putString("passwordEVoucher", txtPasswordEVoucher.getText().toString());
        outState.putString("promotionalCode", txtPromotionalCode.getText().toString());
        // Records whether an estimate was showing, so the restore branch knows to request the
        // route again.
        outState.putBoolean("distanceDuration", findViewById(R.id.lytDistanceDuration).getVisibility() == View.VISIBLE);
        if (screenType == ScreenType.FULL) {
            outState.putInt("modoLayout", modoLayout);
        }
        outState.putBoolean("viewDemo", tutorialVisualizado);
    }

    public final void loadIntentExtras() {
        Intent i = getIntent();
        Address2 address = (Address2) i.getExtras().getSerializable("obj");
        endereco = address;
        // With trafficAlerts set, the house number is cleared, so fillFields leaves the number
        // field empty and focuses it.
        if (address != null && App.appState.settings.trafficAlerts) {
            address.houseNumber = "";
        }
        passageiro = i.getExtras().getString("passenger");
        celular = i.getExtras().getString("cellphone");
        desconto = i.getExtras().getDouble("desconto");
        typeCar = i.getExtras().getInt("typeCar");
        typeCallScreen = i.getExtras().getInt("typeCallScreen");
        // Sets the restrictions tag to "", the non-null default that validate's split on '|'
        // expects.
        btnOptions.setTag("");
        btnConfirmValueClosed.setText(getString(R.string.lbl_confirm_value_closed, getString(R.string.lbl_null)));
    }

    public final void fillFields() {
        txtAddress.setText(endereco.getStreet());
        txtNumber.setText(endereco.getHouseNumber());
        txtComplement.setText(endereco.complement == null ? "" : endereco.complement.trim());
        txtNeighborhood.setText(endereco.getDistrict());
        txtCity.setText(endereco.getCity());
        String passenger;
        // An address reference, when present, takes precedence over the passenger name from the
        // extras.
        if ((endereco.reference == null ? "" : endereco.reference).equals("")) {
            passenger = passageiro;
        } else {
            passenger = endereco.reference == null ? "" : endereco.reference;
        }
        txtPassenger.setText(passenger);
        txtCellphone.setText(celular);

        MapSettings2 settings = App.appState.settings;
        // Preselection is skipped entirely when locationTracking is on. With animate, the first
        // method with code "D" is chosen; if there is none, the tag becomes null and
        // setPaymentText writes nothing.
        if (!settings.locationTracking) {
            if (settings.animate) {
                if (settings.items.size() > 0) {
                    PaymentMethod defaultPayment = null;
                    for (PaymentMethod pm : App.appState.settings.items) {
                        if (pm.code.equals("D")) {
                            defaultPayment = pm;
                            break;
                        }
                    }
                    txtFormaPGTO.setTag(defaultPayment);
                    setPaymentText(defaultPayment, desconto);
                }
            } else {
                // paymentLabels is indexed by type code: 0 for plain cash, and 15 for the 15% off
                // option, whose discount is also stored.
                if (typeCallScreen == 0) {
                    if (hasPaymentType(PaymentOption.PaymentType.DINHEIRO)) {
                        txtFormaPGTO.setTag(new PaymentOption(0, 0, PaymentOption.PaymentType.DINHEIRO, 1, 0));
                        desconto = 0.0;
                        txtFormaPGTO.setText(PaymentOption.paymentLabels[0]);
                    }
                } else {
                    if (hasPaymentType(PaymentOption.PaymentType.DINHEIRO_15_OFF)) {
                        txtFormaPGTO.setTag(new PaymentOption(0, 0, PaymentOption.PaymentType.DINHEIRO_15_OFF, 2, 15));
                        desconto = 15.0;
                        txtFormaPGTO.setText(PaymentOption.paymentLabels[15]);
                    }
                }
            }
        }

        // Payment code sent with the address selects the payment option
        String paymentCode = endereco.error;
        // Maps the address's payment code to a route type code. For example, "R" becomes 8, and
        // the first route with typeCode 8 is selected. An unknown code falls back to 0.
        if (paymentCode != null && !App.appState.settings.animate) {
            int selectedCode;
            switch (paymentCode) {
                case "D": selectedCode = 0; break;
                case "V": selectedCode = 3; break;
                case "M": selectedCode = 2; break;
                case "I": selectedCode = 1; break;
                case "E": selectedCode = 4; break;
                case "W": selectedCode = 5; break;
                case "A": selectedCode = 6; break;
                case "X": selectedCode = 7; break;
                case "R": selectedCode = 8; break;
                case "VA": selectedCode = 9; break;
                case "CH": selectedCode = 10; break;
                case "11": selectedCode = 11; break;
                case "PP": selectedCode = 12; break;
                case "L": selectedCode = 13; break;
                case "D3": selectedCode = 14; break;
                case "D1": selectedCode = 15; break;
                case "D5": selectedCode = 16; break;
                case "D4": selectedCode = 17; break;
                case "C1": selectedCode = 18; break;
                case "C3": selectedCode = 19; break;
                case "X1": selectedCode = 20; break;
                case "X3": selectedCode = 21; break;
                case "L1": selectedCode = 22; break;
                case "L3": selectedCode = 23; break;
                case "C": selectedCode = 24; break;
                case "D2": selectedCode = 25; break;
                case "I2": selectedCode = 26; break;
                case "M2": selectedCode = 27; break;
                case "B": selectedCode = 28; break;
                case "B3": selectedCode = 29; break;
                case "D0": selectedCode = 30; break;
                case "C0": selectedCode = 31; break;
                case "C2": selectedCode = 32; break;
                case "L0": selectedCode = 33; break;
                case "L2": selectedCode = 34; break;
                case "X0": selectedCode = 35; break;
                case "X2": selectedCode = 36; break;
                case "C4": selectedCode = 37; break;
                case "C5": selectedCode = 38; break;
                case "L4": selectedCode = 39; break;
                case "L5": selectedCode = 40; break;
                case "C7": selectedCode = 41; break;
                case "C6": selectedCode = 42; break;
                case "L7": selectedCode = 43; break;
                case "L6": selectedCode = 44; break;
                default: selectedCode = 0; break;
            }

            PaymentOption selection = null;
            for (PaymentOption option : (ArrayList<PaymentOption>) App.appState.settings.routes) {
                if (option.typeCode == selectedCode) {
                    selection = option;
                    break;
                }
            }
            // If no route has the mapped typeCode, the preselected payment is kept.
            if (selection != null) {
                txtFormaPGTO.setTag(selection);
                txtFormaPGTO.setText(PaymentOption.paymentLabels[selection.typeCode]);
            }
        }

        // A destination sent with the address fills both destination fields. If no payment is set
        // yet, the picker opens immediately.
        if (endereco.details != null) {
            txtDestination.setText(endereco.details.name);
            txtDestinationHere.setText(endereco.details.name);
            if (!Helper.textEquals(txtDestination, "") && Helper.textEquals(txtFormaPGTO, "")) {
                if (App.appState.settings.animate) {
                    showPaymentTypes();
                } else {
                    showPaymentList();
                }
            }
        }
        txtReference.setText(endereco.note == null ? "" : endereco.note);

        // When connected with a destination, the route is requested at start, so the estimate is
        // loading as soon as the form appears.
        if (App.appState.settings.connected && !Helper.textEquals(txtDestination, "")) {
            setEstimateVisibility(false, true);
            String str = String.valueOf(AppUtils.truncateDecimals(endereco.getLatitude().doubleValue())) + ","
                    + String.valueOf(AppUtils.truncateDecimals(endereco.getLongitude().doubleValue()));
            ctrRoute.requestDirections(typeCar, str, txtDestination.getText().toString());
        }

        // Places each cursor at the end of its prefilled text.
        txtAddress.setSelection(txtAddress.length());
        txtNumber.setSelection(txtNumber.length());
        txtComplement.setSelection(txtComplement.length());
        txtNeighborhood.setSelection(txtNeighborhood.length());
        txtCity.setSelection(txtCity.length());
        txtPassenger.setSelection(txtPassenger.length());
        txtCellphone.setSelection(txtCellphone.length());
        if (!App.instance.getString(R.string.code_business).toUpperCase().equals("B5")) {
            txtDestination.setSelection(txtDestination.length());
        }
        txtReference.setSelection(txtReference.length());

        // Focus the first field that still has to be filled
        if (!Helper.textEquals(txtNumber, "")) {
            // A number containing a dash is selected whole for retyping and falls through to the
            // number handling below. Otherwise the first empty field among complement,
            // neighbourhood and destination gets the focus, and the method returns.
            if (!txtNumber.getText().toString().contains("-")) {
                EditText nextField;
                if (Helper.textEquals(txtComplement, "")) {
                    txtComplement.requestFocus();
                    nextField = txtComplement;
                } else if (Helper.textEquals(txtNeighborhood, "")) {
                    txtNeighborhood.requestFocus();
                    nextField = txtNeighborhood;
                } else if (!App.appState.settings.canUseTimer()
                        && !App.instance.getString(R.string.code_business).toUpperCase().equals("B5")
                        && Helper.textEquals(txtDestination, "")) {
                    txtDestination.requestFocus();
                    nextField = txtDestination;
                } else {
                    // Returns without focusing anything when no visible destination field is still
                    // empty.
                    if (!App.appState.settings.canUseTimer() || App.instance.getString(R.string.code_business).toUpperCase().equals("B5")
                            || !txtDestinationHere.getText().toString().equals("")) {
                        return;
                    }
                    txtDestinationHere.requestFocus();
                    nextField = txtDestinationHere;
                }
                AppUtils.showKeyboard(this, nextField);
                return;
            }
            txtNumber.selectAll();
        }
        // Reached for an empty number or one containing a dash: numeric keypad, focus and
        // highlighted style.
        txtNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        AppUtils.showKeyboard(this, txtNumber);
        txtNumber.requestFocus();
        setFieldStyle(R.id.lytNumber, R.id.txtNumber, R.drawable.mol_middle_cornes_select, R.color.black);
    }

    public final void applyUiConfig() {
        // A cost setting of 3.0 shrinks the estimated value text.
        if (App.appState.settings.cost == 3.0) {
            txtValueEstimated.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._16));
        }

        if (App.appState.settings.showCompass) {
            btnOptions.setVisibility(View.VISIBLE);
        }

        MapSettings2 hintSettings = App.appState.settings;
        if (hintSettings != null && hintSettings.ready) {
            txtDestination.setHint(R.string.lbl_hint_address2);
        }

        MapSettings2 referenceSettings = App.appState.settings;
        if (referenceSettings != null && referenceSettings.logging) {
            findViewById(R.id.lytReference).setVisibility(View.GONE);
        }

        // The destination field swaps used by validate and fillFields come from here: "B5" shows
        // the custom field, and canUseTimer() shows txtDestinationHere.
        if (App.instance.getString(R.string.code_business).toUpperCase().equals("B5")) {
            txtDestination.setVisibility(View.GONE);
            txtDestinationCustom.setVisibility(View.VISIBLE);
        }

        Session appState = App.appState;
        if (appState != null && !appState.settings.promoEnabled) {
            findViewById(R.id.lytPromotionalCode).setVisibility(View.GONE);
        }

        // Gives the restrictions tag a non-null default when onCreate's paths have not set one.
        if (btnOptions.getTag() == null) {
            btnOptions.setTag("");
        }

        if (App.appState.settings.rotate) {
            findViewById(R.id.lytServiceHoursBase).setVisibility(View.VISIBLE);
        }

        if (App.appState.settings.canUseTimer()) {
            txtDestination.setVisibility(View.GONE);
            txtDestinationHere.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("DefaultLocale")
    public final void showPaymentList() {
        AppUtils.hideKeyboard(this, txtFormaPGTO);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        int requestFrom = typeCallScreen;

        ArrayList<PaymentOption> routes = App.appState.settings.routes;
        ArrayList<PaymentOption> temp = new ArrayList<>(routes);
        // Iterates backwards, so removing an item does not shift the ones still to be checked.
        // With typeCallScreen 0, options of weight 2 are dropped; otherwise options of weight 1
        // are dropped.
        for (int i = temp.size() - 1; i >= 0; i--) {
            PaymentOption p = temp.get(i);
            if (requestFrom == 0 ? p.weight == 2 : p.weight == 1) {
                temp.remove(temp.get(i));
            }
        }

        // Sorted with PaymentOption used as its own comparator.
        Collections.sort(temp, new PaymentOption());
        ArrayList<PaymentOption> payments = new ArrayList<>(temp);
        PaymentAdapter adapter = new PaymentAdapter(this, payments);
        builder.setAdapter(adapter, (dialogInterface, which) -> {
            PaymentOption payment = (PaymentOption) ((ListAdapter) adapter).getItem(which);
            txtFormaPGTO.setText(payment.type.label);
            // The option's index becomes the discount percentage.
            desconto = payment.index;
            txtFormaPGTO.setTag(payment);

            int typeCode = payment.typeCode;
            selectPaymentType(typeCode, true);

            // The next field follows the type code: 4 goes to the e-ticket, 8 to the code, and
            // others to the promotional code. An estimate is requested only when a destination
            // exists.
            if (!Helper.textEquals(txtDestination, "")) {
                focusNextField(typeCode != 4
                        ? typeCode != 8 ? R.id.txtPromotionalCode : R.id.txtCode
                        : R.id.txtETicket, true);
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    public final void showPaymentTypes() {
        AppUtils.hideKeyboard(this, txtFormaPGTO);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        PaymentDetailAdapter adapter = new PaymentDetailAdapter(this, App.appState.settings.items);
        builder.setCancelable(false);
        builder.setAdapter(adapter, (dialog2, which) -> {
            PaymentMethod payment = (PaymentMethod) ((ListAdapter) adapter).getItem(which);

            boolean selectDestination = false;

            // For "CS": with no cards, the user is asked with action 8; with several cards, the
            // card dialog opens; with one card, it is taken directly. If that single-card method
            // does not have exactly one discount, control reaches openSetOff at the end.
            if (payment.code.equals("CS")) {
                if (payment.cards.size() == 0) {
                    dialogMain.showWithIcon(R.drawable.ic_notice, false, false);
                    dialogMain.setInfoText(getString(R.string.msg_solicitation_19));
                    dialogMain.showPrimaryAction(8, getString(R.string.lbl_yes));
                    dialogMain.showSecondaryAction(8, getString(R.string.lbl_no));
                    return;
                }
                if (payment.cards.size() != 1) {
                    showPaymentDialog(this, payment);
                    return;
                }
                selectedCard = payment.cards.get(0);
                cardUserID = payment.cards.get(0).userCardIdentifier;
                if (payment.discounts.size() == 1) {
                    // The discount entries are strings parsed as integers, e.g. "10" gives 10.
                    // selectDestination becomes true only when the discount is unchanged and no
                    // distance is known yet.
                    if (desconto == Integer.parseInt(payment.discounts.get(0))) {
                        if (distancia == null || distancia.equals("")) {
                            selectDestination = true;
                        }
                    }
                    desconto = Integer.parseInt(payment.discounts.get(0));
                    setPaymentText(payment, desconto);
                    txtFormaPGTO.setTag(payment);
                    selectPaymentByCode(payment.code, true);
                    if (Helper.textEquals(txtDestination, "") && txtDestinationHere.getText().toString().equals("")) {
                        return;
                    }
                    if (payment.code.equals("E")) {
                        focusNextField(R.id.txtETicket, selectDestination);
                    } else if (payment.code.equals("R") || payment.code.equals("V")) {
                        focusNextField(R.id.txtCode, selectDestination);
                    } else {
                        focusNextField(R.id.txtPromotionalCode, selectDestination);
                    }
                    return;
                }
            } else {
                // Other methods with cards always go through the card dialog first.
                if (payment.cards.size() > 0) {
                    showPaymentDialog(this, payment);
                    return;
                }
                // With no discounts, the card and discount are cleared, and the destination is
                // estimated when both the discount was already 0 and no distance is known.
                if (payment.discounts.size() <= 0) {
                    selectedCard = null;
                    cardUserID = null;
                    if (desconto == 0.0) {
                        if (distancia == null || distancia.equals("")) {
                            selectDestination = true;
                        }
                    }
                    desconto = 0.0;
                    setPaymentText(payment, 0.0);
                    txtFormaPGTO.setTag(payment);
                    selectPaymentByCode(payment.code, true);
                    if (Helper.textEquals(txtDestination, "") && txtDestinationHere.getText().toString().equals("")) {
                        return;
                    }
                    focusNextField(payment.code.equals("E") ? R.id.txtETicket
                            : !payment.code.equals("R") && !payment.code.equals("V")
                            ? R.id.txtPromotionalCode
                            : R.id.txtCode, selectDestination);
                    return;
                }
                selectedCard = null;
                cardUserID = null;
                // Exactly one discount is applied directly. Two or more fall through to
                // openSetOff, where the user picks one.
                if (payment.discounts.size() == 1) {
                    if (desconto == Integer.parseInt(payment.discounts.get(0))) {
                        if (distancia == null || distancia.equals("")) {
                            selectDestination = true;
                        }
                    }
                    desconto = Integer.parseInt(payment.discounts.get(0));
                    setPaymentText(payment, desconto);
                    txtFormaPGTO.setTag(payment);
                    selectPaymentByCode(payment.code, true);
                    if (Helper.textEquals(txtDestination, "") && txtDestinationHere.getText().toString().equals("")) {
                        return;
                    }
                    if (payment.code.equals("E")) {
                        focusNextField(R.id.txtETicket, selectDestination);
                    } else if (!payment.code.equals("R") && !payment.code.equals("V")) {
                        focusNextField(R.id.txtPromotionalCode, selectDestination);
                    } else {
                        focusNextField(R.id.txtCode, selectDestination);
                    }
                    return;
                }
            }
            openSetOff(this, payment);
        });

        dialog = builder.create();
        dialog.show();
    }

    public final void updateEstimatedValue(int tempo) {
        NumberFormat df = new DecimalFormat("0.00");
        MapSettings2 settings = App.appState.settings;
        String currency;
        // The currency prefix is "$ " when the integer part of cost is 4, and "R$ " otherwise.
        if ((int) settings.cost == 4) {
            currency = "$ ";
        } else {
            currency = "R$ ";
        }

        double totalPagar;
        try {
            double valorHora = settings.heading;
            // The fare is the hourly rate in settings.heading times the hours, rounded to two
            // decimals by formatting and re-parsing; any exception gives 0.
            double total = valorHora * tempo;
            totalPagar = Double.parseDouble(String.valueOf(df.parse(df.format(total))));
        } catch (Exception e) {
            totalPagar = 0.0;
        }

        double discount = desconto;
        // Worked example: a rate of 40.0 over 3 hours gives 120.00, and a 10% discount brings it
        // to 108.00.
        if (discount > 0.0) {
            totalPagar -= totalPagar * discount / 100.0;
        }

        double minimum;
        // With a discount and a positive tilt, the floor is tilt; otherwise it is searchRadius.
        // For example, 108.00 with a tilt of 150 becomes 150.00.
        if (discount > 0.0 && (minimum = App.appState.settings.tilt) > 0.0) {
            if (totalPagar < minimum) {
                totalPagar = minimum;
            }
        } else {
            minimum = App.appState.settings.searchRadius;
            if (totalPagar < minimum) {
                totalPagar = minimum;
            }
        }

        // A non-positive total shows the lbl_null text after the currency, but the number is still
        // stored in estimatedValue.
        if (totalPagar > 0.0) {
            txtValueEstimated.setText(Helper.newStringBuilder(currency).append(df.format(totalPagar)).toString());
        } else {
            txtValueEstimated.setText(Helper.newStringBuilder(currency).append(getString(R.string.lbl_null)).toString());
        }
        estimatedValue = totalPagar;

        ((TextView) findViewById(R.id.txtDistance)).setText(getString(R.string.lbl_null));
        ((TextView) findViewById(R.id.txtDuration)).setText(AppUtils.formatDuration((double) (tempo * 3600)));

        // Distance shows the null label because an hourly ride has no route, and the duration is
        // the hour count converted to seconds.
        setEstimateVisibility(true, true);
    }

    public final void setPaymentText(PaymentMethod payment, double discount) {
        // A null payment leaves the field unchanged. A discount of 15.0 appends " (15% OFF)", and
        // 0 appends nothing.
        if (payment != null) {
            StringBuilder builder = new StringBuilder();
            if (selectedCard != null) {
                builder.append(selectedCard.name);
            } else {
                builder.append(payment.description);
            }
            String suffix = "";
            int percent = (int) discount;
            if (percent != 0) {
                suffix = new StringBuilder(" (").append(percent).append("% OFF)").toString();
            }
            txtFormaPGTO.setText(builder.append(suffix).toString());
        }
    }

    public final void focusNextField(int fieldId, boolean requestEstimate) {
        // Works on whichever destination field is in use. A typed destination (tag 0) replaces
        // endereco.details with a text-only Identity, while a place-picked one (tag 1) keeps its
        // coordinates. Focus moves only when connected, and the tag returns to 0 at the end.
        boolean useHere = App.appState.settings.canUseTimer();
        Integer zero = 0;
        if (useHere) {
            txtDestinationHere.setSelection(0);
            if (((Integer) txtDestination.getTag()).intValue() == 0) {
                endereco.details = new Identity(txtDestinationHere.getText().toString());
            }
            if (App.appState.settings.connected) {
                // Runs when a typed destination has text or when an estimate is requested. With
                // requestEstimate, hours mode computes locally and the normal mode requests
                // directions; without it, only the loading state is shown.
                if (((Integer) txtDestination.getTag()).intValue() == 0 && !txtDestinationHere.getText().toString().equals("") || requestEstimate) {
                    if (requestEstimate) {
                        if (chkServiceHours.isChecked()) {
                            // With service hours checked, the destination text is parsed as an
                            // hour count; a text that is no number (validate() refuses it) gives
                            // no estimate.
                            if (AppUtils.isNumeric(txtDestinationHere.getText().toString()))
                                updateEstimatedValue(Integer.parseInt(txtDestinationHere.getText().toString()));
                        } else {
                            ctrRoute.requestDirections(typeCar, String.valueOf(AppUtils.truncateDecimals(endereco.getLatitude().doubleValue())) + ","
                                    + String.valueOf(AppUtils.truncateDecimals(endereco.getLongitude().doubleValue())), txtDestinationHere.getText().toString());
                            setEstimateVisibility(false, true);
                        }
                    } else {
                        setEstimateVisibility(false, true);
                    }
                    findViewById(fieldId).requestFocus();
                }
                // Without a new request, a known distance and duration are reapplied through
                // EstimateUpdateTask, for example after the discount changes.
                if (!requestEstimate && distancia != null && !txtDestinationHere.getText().toString().equals("")) {
                    if (chkServiceHours.isChecked()) {
                        if (AppUtils.isNumeric(txtDestinationHere.getText().toString()))
                            updateEstimatedValue(Integer.parseInt(txtDestinationHere.getText().toString()));
                    } else {
                        runOnUiThread(new EstimateUpdateTask(selectedAction, pendingAddress, this, distancia, duracao));
                    }
                }
                txtDestination.setTag(zero);
            }
        } else {
            // Same flow as the branch above, using txtDestination and Helper.textEquals.
            txtDestination.setSelection(0);
            if (((Integer) txtDestination.getTag()).intValue() == 0) {
                endereco.details = new Identity(txtDestination.getText().toString());
            }
            if (App.appState.settings.connected) {
                if (((Integer) txtDestination.getTag()).intValue() == 0 && !Helper.textEquals(txtDestination, "") || requestEstimate) {
                    if (requestEstimate) {
                        if (chkServiceHours.isChecked()) {
                            if (AppUtils.isNumeric(txtDestination.getText().toString()))
                                updateEstimatedValue(Integer.parseInt(txtDestination.getText().toString()));
                        } else {
                            ctrRoute.requestDirections(typeCar, String.valueOf(AppUtils.truncateDecimals(endereco.getLatitude().doubleValue())) + ","
                                    + String.valueOf(AppUtils.truncateDecimals(endereco.getLongitude().doubleValue())), txtDestination.getText().toString());
                            setEstimateVisibility(false, true);
                        }
                    } else {
                        setEstimateVisibility(false, true);
                    }
                    findViewById(fieldId).requestFocus();
                }
                if (!requestEstimate && distancia != null && !Helper.textEquals(txtDestination, "")) {
                    if (chkServiceHours.isChecked()) {
                        if (AppUtils.isNumeric(txtDestination.getText().toString()))
                            updateEstimatedValue(Integer.parseInt(txtDestination.getText().toString()));
                    } else {
                        runOnUiThread(new EstimateUpdateTask(selectedAction, pendingAddress, this, distancia, duracao));
                    }
                }
                txtDestination.setTag(zero);
            }
        }
    }

    public final void showPaypalMessage() {
        // Action 4 identifies this prompt to dialogMain's listener.
        dialogMain.showWithIcon(R.drawable.ic_notice, false, false);
        dialogMain.setInfoText(getString(R.string.msg_register_paypal));
        dialogMain.showPrimaryAction(4, getString(R.string.lbl_come_on));
        dialogMain.showSecondaryAction(4, getString(R.string.lbl_have_joined));
    }

    public final void openRequiredFields(boolean openAlways) {
        Intent i = new Intent(this, ActRequiredFields.class);
        i.setFlags(android.R.id.background);
        i.putExtra("alert", openAlways);
        // A stored tag of one character or less is sent as "". The screen's answer comes back as
        // request 104.
        i.putExtra("campoObrig", btnCampoObrig.getTag() == null || btnCampoObrig.getTag().toString().length() <= 1 ? "" : btnCampoObrig.getTag().toString());
        startActivityForResult(i, 104);
    }

    @SuppressLint("NewApi")
    public final void setFieldStyle(int layout, int text, int background, int textcolor) {
        final View l = findViewById(layout);
        // A background id of 0 removes the background. On OLD screens the given colour is used,
        // and the other layouts always use black.
        if (background == 0) {
            l.setBackground(null);
        } else {
            l.setBackgroundResource(background);
        }
        if (screenType == ScreenType.OLD) {
            ((EditText) findViewById(text)).setTextColor(getResources().getColor(textcolor));
        } else {
            ((EditText) findViewById(text)).setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public final void onDestroy() {
        // Open dialogs are dismissed before destruction, so no window stays attached to a
        // destroyed activity.
        Dialog dlg = dialog;
        if (dlg != null && dlg.isShowing()) {
            dialog.dismiss();
        }

        SuspensionDialog mainDialog = dialogMain;
        if (mainDialog != null && mainDialog.isShowing()) {
            dialogMain.dismissQuietly();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with code 1 (RESULT_CANCELED) through finishWithResult, so pending
        // requests are cancelled, and the key is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        finishWithResult(1);

        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up takes the same path as back.
        finishWithResult(1);
        return false;
    }

    public final void showAirportList() {
        AppUtils.hideKeyboard(this, txtDestinationCustom);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LanguageSpinnerAdapter adapter = new LanguageSpinnerAdapter(this, new String[]{
                "Aeroporto Confins",
                "Aeroporto Pampulha"
        });
        // After an airport is picked, the payment picker opens right away.
        builder.setAdapter(adapter, (dialogInterface, which) -> {
            String value = (String) ((ListAdapter) adapter).getItem(which);
            txtDestinationCustom.setText(value);
            if (App.appState.settings.animate) {
                showPaymentTypes();
            } else {
                showPaymentList();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    // set visible advanced info in new type screen
    public final void setLayoutMode(int mode) {
        // Mode 1 shows the passenger, cellphone and neighbourhood/city rows, and the toggle text
        // offers the way back to the simple layout.
        if (mode == 1) {
            txtAdvance.setText(getString(R.string.lbl_simple));
            findViewById(R.id.lytPassenger).setVisibility(View.VISIBLE);
            findViewById(R.id.lytCellphone).setVisibility(View.VISIBLE);
            findViewById(R.id.lytNeighborhoodCity).setVisibility(View.VISIBLE);
        } else {
            txtAdvance.setText(getString(R.string.lbl_advanced));
            findViewById(R.id.lytPassenger).setVisibility(View.GONE);
            findViewById(R.id.lytCellphone).setVisibility(View.GONE);
            findViewById(R.id.lytNeighborhoodCity).setVisibility(View.GONE);
        }
    }

    public final void scheduleFocus(int txtViewToFocusNext, long time) {
        // Each call starts a new java.util.Timer. Its task runs after `time` ms on the timer's own
        // thread, not on the UI thread.
        new Timer().schedule(new DelayedScroll(this, txtViewToFocusNext), time);
    }

    /**
     * Receives search results and rebuilds the destination suggestions in the enclosing activity's
     * places list.
     */
    public final class PlacesListener implements ResultListener {

        @Override
        public final void onCompleted(Object data, ErrorCode error) {
            DiscoveryResultPage discoveryResultPage = (DiscoveryResultPage) data;

            // The list is cleared before the error check, so a failed search leaves no
            // suggestions.
            places.clear();

            if (error == ErrorCode.NONE) {
                for (DiscoveryResult item : discoveryResultPage.getItems()) {
                    if (item.getResultType() == DiscoveryResult.ResultType.PLACE) {
                        PlaceLink place = (PlaceLink) item;
                        // The vicinity lines are split on "<br/>". The first line is kept, and a
                        // second line is added only when it does not start with a digit. For
                        // example, "Centro<br/>Cidade" becomes "Centro, Cidade", and
                        // "Centro<br/>30100" stays "Centro".
                        String[] extraDistrict = place.getVicinity().split("<br/>");
                        String pDistrict = (extraDistrict.length > 0 ? extraDistrict[0] : "")
                                + (extraDistrict.length > 1 && !AppUtils.isNumeric(extraDistrict[1].substring(0, 1))
                                ? ", " + extraDistrict[1] : "");

                        place.getId();
                        String pName = place.getTitle();
                        GeoCoordinate pPosition = place.getPosition();
                        places.add(new PlaceMarker(pName, pDistrict, pPosition));
                    }
                }
            }

            // A new adapter over the same list is installed, so the autocomplete view shows the
            // new items.
            placeAdapter = new DestinationListAdapter(ActSolicitation.this, places);
            txtDestinationHere.setAdapter(placeAdapter);
        }
    }

}
