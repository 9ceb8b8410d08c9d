/*
 * Runs the account flow of a ride app. It fetches a session token, logs in by email, SMS or
 * Facebook, registers, validates and updates accounts, logs out, and wipes local data. Each
 * network call builds a JSON body, posts it through the RideApiClient field, and gives a response
 * handler the caller's status and screen, so results can reach the registered AccountCallback
 * listeners through notifyResult, notifyEvent or dispatchResult. Progress appears in one
 * SuspensionDialog, whose TaskState can be read back and handed to attach after the host activity
 * is recreated. Login decisions read and write the shared App.appState counters retries and
 * timeout, which clearLocalData resets to 4.
 */
package app.login;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.PaymentJsonHandler;
import app.api.ValidationJsonHandler;
import app.api.CodedReplyFallbackHandler;
import app.api.CodedReplyHandler;
import app.api.CustomerJsonHandler;
import app.api.ReplyWithBodyHandler;
import app.api.OkReplyHandler;
import app.api.VoucherReplyHandler;
import app.api.RideApiClient;
import app.api.RideRequestHandler;
import app.api.TextListenerHandler;
import app.api.TypedResponseHandler;

import app.model.AccountCallback;
import app.model.Session;
import app.model.LocationState;
import app.model.PaymentOption;
import app.model.TaskState;
import app.model.UserAccount;

import app.listeners.SuspensionDialog;

import app.net.ApiClient;
import app.net.AppUtils;
import app.net.AuthCallback;
import app.net.ByteEncoder;
import app.net.GraphCallback;
import app.net.TokenFetcher;

import app.storage.AddressLabelMapper;
import app.storage.ConfigDao;
import app.storage.DatabaseHelper;
import app.storage.FavoriteRouteDao;
import app.storage.RideUserDao;



/**
 * Only the int field state is written to a Parcel. An instance rebuilt from a Parcel has no
 * activity, clients, dialog or token fetcher until attach fills them in.
 */
public final class LoginManager implements Serializable, Parcelable {
    /**
     * Android calls this creator to rebuild a LoginManager from a Parcel. The result holds only
     * state, plus the field initializers (an empty listener list, busy false and the log tag).
     */
    public static final Parcelable.Creator<LoginManager> CREATOR = new Parcelable.Creator<LoginManager>() {
        @Override
        public final LoginManager createFromParcel(Parcel parcel) {
            return new LoginManager(parcel);
        }

        @Override
        public final LoginManager[] newArray(int size) {
            return new LoginManager[size];
        }
    };
    /**
     * Set from the feature argument of resumeLogin. Nothing in this class reads it back.
     */
    public AccountCallback.AccountScreen pendingAction;
    public final String logTag = LoginManager.class.getSimpleName();
    /**
     * Every notify and dispatch call iterates this list in order. addListener adds an entry only
     * while the list is empty, but the field is public, so other code can still add to it
     * directly.
     */
    public ArrayList<AccountCallback> listeners = new ArrayList<>();
    /**
     * Reset to false by every WithDialog method, and by performLogin and attemptLogin, when they
     * are called with status 0.
     */
    public boolean busy = false;
    /**
     * The only value that crosses a Parcel; writeToParcel and the Parcel constructor must agree on
     * it.
     */
    public int state;
    public AppCompatActivity activity;
    public Context appContext;
    /**
     * Passed on to RideUserDao. attach keeps the first non-null value it sees.
     */
    public ApiClient sessionCallbacks;
    public RideUserDao dataStore;
    public RideApiClient apiClient;
    /**
     * Shared by every call that shows progress. Many methods call setInfoText on it when status is
     * 0, so it must exist before those calls.
     */
    public SuspensionDialog progressDialog;
    /**
     * Holds the Facebook access token and the account being filled during a Facebook login. The
     * ProfileCallback registered on it routes profile results back to this manager.
     */
    public TokenFetcher loginSession;

    /**
     * Must read exactly what writeToParcel writes, in the same order: a single int and nothing
     * else.
     */
    public LoginManager(Parcel parcel) {
        this.state = parcel.readInt();
    }

    /**
     * Full wiring for use from an activity. The data store, API client, dialog and token fetcher
     * are all built here, and each gets a listener that refers back to this manager.
     */
    public LoginManager(AppCompatActivity activity, ApiClient callbacks) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.sessionCallbacks = callbacks;
        this.dataStore = new RideUserDao(this.activity, callbacks);
        this.apiClient = new RideApiClient(this.activity);
        this.progressDialog = new SuspensionDialog(this.activity, this.activity);
        this.loginSession = new TokenFetcher();
        // The LoginListener, AuthHttpHandler and ProfileCallback all take this manager, so dialog
        // events, HTTP results and Facebook profile results all come back to the same instance and
        // its listeners.
        this.progressDialog.addListener(new LoginListener(this));
        this.apiClient.listeners.add(new AuthHttpHandler(this));
        TokenFetcher tokenFetcher = this.loginSession;
        final ProfileCallback profileCallback = new ProfileCallback(this);
        tokenFetcher.listeners.add(profileCallback);
    }

    /**
     * Background wiring without an activity. activity, progressDialog, sessionCallbacks and
     * loginSession stay null, so any method that shows progress or starts a Facebook login needs
     * attach first.
     */
    public LoginManager(App application) {
        this.appContext = application;
        // Uses the no-argument RideUserDao, unlike the activity constructor, which passes the
        // activity and callbacks.
        this.dataStore = new RideUserDao();
        this.apiClient = new RideApiClient(application);
        this.apiClient.listeners.add(new AuthHttpHandler(this));
    }

    /**
     * Static so that code holding only a manager reference can fan a session result out to
     * onSession of each listener. With an empty list it does nothing.
     */
    public static void dispatchResult(LoginManager loginManager, AccountCallback.SessionResult result) {
        for (AccountCallback callback : (ArrayList<AccountCallback>) loginManager.listeners) {
            callback.onSession(result);
        }
    }

    /**
     * Reports an account result, the screen it belongs to and an optional message to
     * onAccountError of each listener. The last argument is accepted but not forwarded.
     */
    public final void notifyResult(AccountCallback.AccountResult result, AccountCallback.AccountScreen screen, String errMsg, String djson) {
        for (AccountCallback callback : (ArrayList<AccountCallback>) this.listeners) {
            callback.onAccountError(result, screen, errMsg);
        }
    }

    /**
     * Forwards an action and its payload, typed as Object, to onTask of each listener, in list
     * order.
     */
    public final void notifyEvent(AccountCallback.AccountAction act, Object djson) {
        for (AccountCallback callback : (ArrayList<AccountCallback>) this.listeners) {
            callback.onTask(act, djson);
        }
    }

    /**
     * Reads a hex mask where each bit (most significant first) enables a payment option or a feature flag.
     */
    public static void applyHexFlags(String hexState) {
        // Only the route list is cleared first. Boolean flags whose position lies beyond the given
        // string keep whatever value they had before this call.
        App.appState.settings.routes.clear();
        // Drops the first "0x" found and surrounding blanks, so " 0x9 " and "9" parse the same. A
        // character that is not a hex digit makes Integer.parseInt throw after the routes have
        // already been cleared.
        String hex = hexState.toString().trim().toString().replaceFirst("0x", "");
        String bits = "";
        // Each hex digit becomes exactly four binary characters, most significant first, padded on
        // the left. For example, "A" gives "1010" and "1F" gives "00011111", so the bit string is
        // always four times the digit count.
        for (int n = 0; n < hex.length(); n++) {
            String bit = Integer.toBinaryString(Integer.parseInt("" + hex.charAt(n), 16));
            while (bit.length() < 4) {
                bit = "0".concat(bit);
            }
            bits = Helper.concatStrings(bits, bit);
        }
        // position advances in step with index, so each case label is simply a character offset
        // into the bit string.
        int position = 0;
        // Each position is checked with Helper.digitAt(bits, index) == 1. For hex "9", bits are
        // "1001": the routes for positions 0 and 3 are added, and those for 1 and 2 are skipped.
        for (int index = 0; index < bits.toCharArray().length; index++) {
            switch (position) {
                case 0:
                    if (Helper.digitAt(bits, index) == 1) {
                        // Route positions only ever add an entry when their bit is set. A clear
                        // bit adds nothing, and the clear at the top of the method is what removes
                        // routes from an earlier call.
                        App.appState.settings.addRoute(40, 3, PaymentOption.PaymentType.VOUCHER, 3, 0);
                    }
                    break;
                case 1:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(25, 1, PaymentOption.PaymentType.VISA, 1, 0);
                    }
                    break;
                case 2:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(23, 2, PaymentOption.PaymentType.MASTER, 1, 0);
                    }
                    break;
                case 3:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(0, 0, PaymentOption.PaymentType.DINHEIRO, 1, 0);
                    }
                    break;
                case 4:
                    // Plain flag positions assign the bit both ways, so a clear bit turns the
                    // setting off, unlike route positions, which only add.
                    App.appState.settings.connected = Helper.digitAt(bits, index) == 1;
                    break;
                case 5:
                    App.appState.settings.showSatellite = Helper.digitAt(bits, index) == 1;
                    break;
                case 6:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(39, 4, PaymentOption.PaymentType.ETICKET, 3, 0);
                    }
                    break;
                case 7:
                    App.appState.settings.animate = Helper.digitAt(bits, index) == 1;
                    break;
                case 8:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(7, 7, PaymentOption.PaymentType.AMEX, 1, 0);
                    }
                    break;
                case 9:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(38, 6, PaymentOption.PaymentType.COOPACARD, 3, 0);
                    }
                    break;
                case 10:
                    App.appState.settings.sendReport = Helper.digitAt(bits, index) == 1;
                    break;
                case 11:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(41, 5, PaymentOption.PaymentType.WAPPA, 3, 0);
                    }
                    break;
                case 12:
                    App.appState.settings.usePaymentTypes = Helper.digitAt(bits, index) == 1;
                    break;
                case 13:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(42, 8, PaymentOption.PaymentType.EVOUCHER, 3, 0);
                    }
                    break;
                case 14:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(43, 9, PaymentOption.PaymentType.VOUCHER_AVULSO, 3, 0);
                    }
                    break;
                case 15:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(37, 10, PaymentOption.PaymentType.CHEQUE, 3, 0);
                    }
                    break;
                case 16:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(36, 11, PaymentOption.PaymentType.CARTAO_DEBITO, 3, 0);
                    }
                    break;
                case 17:
                    App.appState.settings.usePaymentMethods = Helper.digitAt(bits, index) == 1;
                    break;
                case 18:
                    if (Helper.digitAt(bits, index) == 1) {
                        // Position 18 adds the route and sets paypalEnabled to true. A clear bit
                        // leaves paypalEnabled at its earlier value.
                        App.appState.settings.addRoute(44, 12, PaymentOption.PaymentType.PAYPAL, 3, 0);
                        App.appState.settings.paypalEnabled = true;
                    }
                    break;
                case 19:
                    App.appState.settings.destinationRequired = Helper.digitAt(bits, index) == 1;
                    break;
                case 20:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(14, 13, PaymentOption.PaymentType.ELO, 1, 0);
                    }
                    break;
                case 21:
                    App.appState.settings.completed = Helper.digitAt(bits, index) == 1;
                    break;
                case 22:
                    if (Helper.digitAt(bits, index) == 1) {
                        // Position 22 can only turn visible off. A clear bit leaves the previous
                        // value untouched.
                        App.appState.settings.visible = false;
                    }
                    break;
                case 23:
                    if (Helper.digitAt(bits, index) == 1) {
                        // Route positions come with a trailing number: 0 on the plain entries and
                        // a figure matching the percentage in the type name, such as 30 here, on
                        // the discounted ones.
                        App.appState.settings.addRoute(4, 14, PaymentOption.PaymentType.DINHEIRO_30_OFF, 2, 30);
                    }
                    break;
                case 24:
                    App.appState.settings.chatEnabled = Helper.digitAt(bits, index) == 1;
                    break;
                case 25:
                    App.appState.settings.carTypeMenuNoDefault = Helper.digitAt(bits, index) == 1;
                    break;
                case 26:
                    App.appState.settings.askPayment = Helper.digitAt(bits, index) == 1;
                    break;
                case 27:
                    App.appState.settings.showRoutePreview = Helper.digitAt(bits, index) == 1;
                    break;
                case 28:
                    App.appState.settings.showOptions = Helper.digitAt(bits, index) == 1;
                    break;
                case 29:
                    App.appState.settings.requiredFieldsEnabled = Helper.digitAt(bits, index) == 1;
                    break;
                case 30:
                    App.appState.settings.newInterface = Helper.digitAt(bits, index) == 1;
                    break;
                case 31:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(2, 15, PaymentOption.PaymentType.DINHEIRO_15_OFF, 2, 15);
                    }
                    break;
                case 32:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(6, 16, PaymentOption.PaymentType.DINHEIRO_50_OFF, 2, 50);
                    }
                    break;
                case 33:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(5, 17, PaymentOption.PaymentType.DINHEIRO_40_OFF, 2, 40);
                    }
                    break;
                case 34:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(29, 18, PaymentOption.PaymentType.VISA_MASTER_15_OFF, 2, 15);
                    }
                    break;
                case 35:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(31, 19, PaymentOption.PaymentType.VISA_MASTER_30_OFF, 2, 30);
                    }
                    break;
                case 36:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(9, 20, PaymentOption.PaymentType.AMEX_15_OFF, 2, 15);
                    }
                    break;
                case 37:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(11, 21, PaymentOption.PaymentType.AMEX_30_OFF, 2, 30);
                    }
                    break;
                case 38:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(16, 22, PaymentOption.PaymentType.ELO_15_OFF, 2, 15);
                    }
                    break;
                case 39:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(18, 23, PaymentOption.PaymentType.ELO_30_OFF, 2, 30);
                    }
                    break;
                case 40:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(27, 24, PaymentOption.PaymentType.VISA_MASTER, 1, 0);
                    }
                    break;
                case 41:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(3, 25, PaymentOption.PaymentType.DINHEIRO_20_OFF, 2, 20);
                    }
                    break;
                case 42:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(26, 26, PaymentOption.PaymentType.VISA_20_OFF, 2, 20);
                    }
                    break;
                case 43:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(24, 27, PaymentOption.PaymentType.MASTER_20_OFF, 2, 20);
                    }
                    break;
                case 44:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(12, 28, PaymentOption.PaymentType.BANESE, 1, 0);
                    }
                    break;
                case 45:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(13, 29, PaymentOption.PaymentType.BANESE_30_OFF, 2, 30);
                    }
                    break;
                case 46:
                    App.appState.settings.listMode = Helper.digitAt(bits, index) == 1;
                    break;
                case 47:
                    App.appState.settings.estimateEnabled = Helper.digitAt(bits, index) == 1;
                    break;
                case 48:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(1, 30, PaymentOption.PaymentType.DINHEIRO_10_OFF, 2, 10);
                    }
                    break;
                case 49:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(28, 31, PaymentOption.PaymentType.VISA_MASTER_10_OFF, 2, 10);
                    }
                    break;
                case 50:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(30, 32, PaymentOption.PaymentType.VISA_MASTER_20_OFF, 2, 20);
                    }
                    break;
                case 51:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(15, 33, PaymentOption.PaymentType.ELO_10_OFF, 2, 10);
                    }
                    break;
                case 52:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(17, 34, PaymentOption.PaymentType.ELO_20_OFF, 2, 20);
                    }
                    break;
                case 53:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(8, 35, PaymentOption.PaymentType.AMEX_10_OFF, 2, 10);
                    }
                    break;
                case 54:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(10, 36, PaymentOption.PaymentType.AMEX_20_OFF, 2, 20);
                    }
                    break;
                case 55:
                    App.appState.settings.carTypeMenuEnabled = Helper.digitAt(bits, index) == 1;
                    break;
                case 56:
                    App.appState.settings.carTypeMenuEnabled2 = Helper.digitAt(bits, index) == 1;
                    break;
                // No case exists for position 57. The bit is consumed and ignored through default,
                // as are 71, 72, 74, 87 and anything past 89.
                case 58:
                    // a set bit disables this flag
                    App.appState.settings.notifications = Helper.digitAt(bits, index) != 1;
                    break;
                case 59:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(32, 37, PaymentOption.PaymentType.VISA_MASTER_DEBITO, 1, 0);
                    }
                    break;
                case 60:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(35, 38, PaymentOption.PaymentType.VISA_MASTER_DEBITO_30_OFF, 2, 30);
                    }
                    break;
                case 61:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(19, 39, PaymentOption.PaymentType.ELO_DEBITO, 1, 0);
                    }
                    break;
                case 62:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(22, 40, PaymentOption.PaymentType.ELO_DEBITO_30_OFF, 2, 30);
                    }
                    break;
                case 63:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(34, 42, PaymentOption.PaymentType.VISA_MASTER_DEBITO_20_OFF, 2, 20);
                    }
                    break;
                case 64:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(21, 44, PaymentOption.PaymentType.ELO_DEBITO_20_OFF, 2, 20);
                    }
                    break;
                case 65:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(33, 41, PaymentOption.PaymentType.VISA_MASTER_DEBITO_10_OFF, 2, 10);
                    }
                    break;
                case 66:
                    if (Helper.digitAt(bits, index) == 1) {
                        App.appState.settings.addRoute(20, 43, PaymentOption.PaymentType.ELO_DEBITO_10_OFF, 2, 10);
                    }
                    break;
                case 67:
                    // a set bit disables this flag
                    App.appState.settings.autoRefresh = Helper.digitAt(bits, index) != 1;
                    break;
                case 68:
                    App.appState.settings.trackingEnabled = Helper.digitAt(bits, index) == 1;
                    break;
                case 69:
                    App.appState.settings.neighborhoodRequired = Helper.digitAt(bits, index) == 1;
                    break;
                case 70:
                    App.appState.settings.active = Helper.digitAt(bits, index) == 1;
                    break;
                case 73:
                    App.appState.settings.ready = Helper.digitAt(bits, index) == 1;
                    break;
                case 75:
                    App.appState.settings.showTraffic = Helper.digitAt(bits, index) == 1;
                    break;
                case 76:
                    App.appState.settings.showCompass = Helper.digitAt(bits, index) == 1;
                    break;
                case 77:
                    App.appState.settings.trafficAlerts = Helper.digitAt(bits, index) == 1;
                    break;
                case 78:
                    App.appState.settings.rotate = Helper.digitAt(bits, index) == 1;
                    break;
                case 79:
                    App.appState.settings.nightMode = Helper.digitAt(bits, index) == 1;
                    break;
                case 80:
                    App.appState.settings.routeOnline = Helper.digitAt(bits, index) == 1;
                    break;
                case 81:
                    App.appState.settings.locationTracking = Helper.digitAt(bits, index) == 1;
                    break;
                case 82:
                    // When the here_id string resource is non-empty, bit 82 sets allowHere and
                    // stops. When it is empty, allowHere is forced false and control runs into the
                    // position 83 block. That block then also forces useHereMap false and saves
                    // it, using bit 82's index.
                    if (!App.instance.getString(R.string.here_id).equals("")) {
                        App.appState.settings.allowHere = Helper.digitAt(bits, index) == 1;
                        break;
                    }
                    App.appState.settings.allowHere = false;
                    // falls through
                case 83: {
                    Boolean hereEnabled;
                    // Reached either at position 83 or by fallthrough from 82. In both cases an
                    // empty here_id resource forces false, whatever the bit says.
                    if (!App.instance.getString(R.string.here_id).equals("")) {
                        if (Helper.digitAt(bits, index) == 1) {
                            App.appState.settings.useHereMap = true;
                            hereEnabled = Boolean.TRUE;
                        } else {
                            App.appState.settings.useHereMap = false;
                            hereEnabled = Boolean.FALSE;
                        }
                    } else {
                        App.appState.settings.useHereMap = false;
                        hereEnabled = Boolean.FALSE;
                    }
                    // The chosen value is also handed to AppUtils.savePreference under the key
                    // mapHere. With an empty here_id this runs twice per parse, once from 82 and
                    // once from 83.
                    AppUtils.savePreference("mapHere", 2, hereEnabled);
                    break;
                }
                case 84:
                    // The same here_id guard applies to position 84. When here_id is empty, the
                    // fallthrough also assigns bit 84's value to useGps.
                    if (!App.instance.getString(R.string.here_id).equals("")) {
                        App.appState.settings.hasTimer = Helper.digitAt(bits, index) == 1;
                        break;
                    }
                    App.appState.settings.hasTimer = false;
                    // falls through
                case 85:
                    App.appState.settings.useGps = Helper.digitAt(bits, index) == 1;
                    break;
                case 86:
                    App.appState.settings.avoidHighways = Helper.digitAt(bits, index) == 1;
                    break;
                case 88:
                    App.appState.settings.avoidTolls = Helper.digitAt(bits, index) == 1;
                    break;
                case 89:
                    App.appState.settings.soundEnabled = Helper.digitAt(bits, index) == 1;
                    break;
                default:
                    break;
            }
            // Incremented after the switch, including after fallthrough cases, so every character
            // is visited exactly once.
            position++;
        }
    }

    /**
     * Rewires a manager that came back from a Parcel or from the App constructor. Only null fields
     * are filled, so a manager built with an activity keeps its original activity, context,
     * clients and listeners.
     */
    public final void attach(AppCompatActivity baseActivity, Context context, ApiClient callbacks, TaskState taskState) {
        if (this.activity == null) {
            this.activity = baseActivity;
        }
        if (this.appContext == null) {
            this.appContext = context;
        }
        if (this.sessionCallbacks == null) {
            this.sessionCallbacks = callbacks;
        }
        if (this.dataStore == null) {
            this.dataStore = new RideUserDao(this.activity, this.sessionCallbacks);
        }
        // A new API client gets its own AuthHttpHandler; an existing one keeps the handler it
        // already has, so handlers are not added twice.
        if (this.apiClient == null) {
            this.apiClient = new RideApiClient(baseActivity);
            this.apiClient.listeners.add(new AuthHttpHandler(this));
        }
        // With no dialog, a fresh one is created and stays hidden. With a dialog and a null
        // taskState, the existing dialog is kept as it is.
        SuspensionDialog dialog = this.progressDialog;
        if (dialog == null) {
            this.progressDialog = new SuspensionDialog(this.activity, context);
            this.progressDialog.addListener(new LoginListener(this));
        } else if (taskState != null) {
            // A taskState with mode 3 only dismisses the old dialog. Any other mode replaces it
            // with a new dialog bound to the current activity, shows it with the saved priority,
            // active and loading values, and restores the saved state object.
            if (taskState.mode == 3) {
                dialog.dismiss();
            } else {
                this.progressDialog = new SuspensionDialog(this.activity, context);
                this.progressDialog.addListener(new LoginListener(this));
                this.progressDialog.showWithIcon(taskState.priority, taskState.active, taskState.loading);
                this.progressDialog.setState(taskState);
            }
        }
        if (this.loginSession == null) {
            this.loginSession = new TokenFetcher();
            TokenFetcher tokenFetcher = this.loginSession;
            final ProfileCallback profileCallback = new ProfileCallback(this);
            tokenFetcher.listeners.add(profileCallback);
        }
        // The field initializer normally guarantees a list, but a deserialized instance may not
        // have run it, so an empty one is created here.
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
    }

    /**
     * Keeps at most one listener. A second call while one is registered is ignored, so callers
     * that swap screens must clear the list first.
     */
    public final void addListener(AccountCallback listener) {
        if (this.listeners.size() == 0) {
            this.listeners.add(listener);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * If the dialog is already showing, it is hidden only when visible is false. When it is not
     * showing, the change is posted to the UI thread, because callers may be on a network thread.
     */
    public final void setProgressVisible(boolean visible) {
        // Does nothing when no dialog exists yet, as happens with the App constructor before
        // attach.
        if (this.progressDialog != null) {
            if (!this.progressDialog.isShowing()) {
                activity.runOnUiThread(new DeferredRefresh(this, visible));
            } else if (!visible) {
                this.progressDialog.hide();
            }
        }
    }

    /**
     * Passed through postLoginWithName to the CustomerJsonHandler so the response knows which kind
     * of login produced it.
     */
    public enum LoginMethod {
        EMAIL,
        FACEBOOK,
        GOOGLE_PLUS
    }

    /**
     * Returns null when the dialog is missing or hidden. A non-null result can be given back to
     * attach as taskState to rebuild the dialog on a new activity.
     */
    public final TaskState getDialogInfo() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return this.progressDialog.state;
        }
        return null;
    }

    /**
     * A null account, or one carrying a Facebook id, goes down the Facebook path. Any other
     * account logs in by email with status 0, which resets busy and sets the logging-in text.
     */
    public final void loginFromInput(UserAccount account, CallbackManager callbackManager) {
        if (account == null || account.facebook != null) {
            setProgressVisible(true);
            this.progressDialog.setInfoText(this.activity.getString(R.string.lbl_entering_Facebook));
            loginWithFacebookSdk(callbackManager, AccountCallback.AccountScreen.LOGIN);
            return;
        }
        attemptLogin(0, AccountCallback.AccountScreen.LOGIN, account, true, LoginMethod.EMAIL);
    }

    /**
     * Chooses between two Facebook paths. With a current, unexpired token, it requests the profile
     * directly. Otherwise it starts the SDK login screen, whose result arrives through the given
     * CallbackManager.
     */
    public final void loginWithFacebookSdk(CallbackManager callbackManager, AccountCallback.AccountScreen sourceScreen) {
        TokenFetcher session = this.loginSession;
        ComponentActivity act = this.activity;
        // The token fetcher's account is replaced on every call, so a profile from an earlier
        // attempt does not carry over.
        session.account = new UserAccount();
        AccessToken currentToken = AccessToken.getCurrentAccessToken();
        session.accessToken = currentToken;
        boolean hasToken;
        // A token counts as usable while the current time is not after its expiry. At exactly the
        // expiry instant it is still used.
        if (currentToken != null && !new Date().after(currentToken.getExpires())) {
            // a valid token exists: request the profile directly
            AccessToken token = session.accessToken;
            GraphCallback graphCallback = new GraphCallback(session, sourceScreen);
            // Asks only for id, email and name. GraphCallback receives them along with the screen
            // that started the login.
            GraphRequest request = GraphRequest.newMeRequest(token, graphCallback);
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id, email, name");
            request.setParameters(parameters);
            request.executeAsync();
            hasToken = true;
        } else {
            hasToken = false;
        }
        if (hasToken) {
            return;
        }
        final AuthCallback cb = new AuthCallback(session, sourceScreen);
        // The AuthCallback is registered on the SDK's shared login manager before login starts,
        // and only the email read permission is requested.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, cb);
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(act, Arrays.asList("email"));
    }

    /**
     * Posts {"sEmail": email} as UTF-8 bytes to getNewAccessCode. If the JSON cannot be built, it
     * returns without sending anything and without telling listeners.
     */
    public final void postNewAccessCode(int status, AccountCallback.AccountScreen screen, String email) {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject();
            jSONObject.put("sEmail", email);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(jSONObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        // RideRequestHandler carries status, screen and email so the reply can be matched to the
        // screen that asked.
        this.apiClient.postBytes("getNewAccessCode", entity, new RideRequestHandler(this.apiClient, status, screen, email));
    }

    /**
     * Pattern shared by every WithDialog method: optionally show progress, and on status 0 reset
     * busy and show the sending text, then post. A nonzero status is treated as a repeat, so the
     * text is left alone. Any exception, including a null dialog, is only logged with the
     * arguments.
     */
    public final void postNewAccessCodeWithDialog(int status, AccountCallback.AccountScreen screen, String email, boolean showLoading) {
        try {
            if (showLoading) {
                setProgressVisible(true);
            }
            if (status == 0) {
                this.busy = false;
                this.progressDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            this.postNewAccessCode(status, screen, email);
        } catch (Exception e) {
            String logging = "getNewAccessCode: " + status + "|" + screen + "|" + email + "|" + showLoading + "Message: " + e.getMessage();
            Log.e(this.logTag, logging);
        }
    }

    /**
     * Sends the validation code and email as a string entity to accountValidatePost. A JSON
     * failure sends nothing.
     */
    public final void postAccountValidate(int status, AccountCallback.AccountScreen screen, String code, String email) {
        try {
            Log.i(this.logTag, "accountValidatePost: " + status + "|" + code + "|" + email);
            JSONObject jSONObject_1 = new JSONObject();
            jSONObject_1.put("sCode", code);
            jSONObject_1.put("sEmail", email);
            // The code and email travel to CodedReplyHandler as a two-element array, in that
            // order.
            String[] values = {code, email};
            StringEntity entity = null;
            try {
                entity = new StringEntity(jSONObject_1.toString());
            } catch (UnsupportedEncodingException e) {
            }
            this.apiClient.postJson("accountValidatePost", entity, new CodedReplyHandler(this.apiClient, status, screen, values));
        } catch (JSONException e) {
        }
    }

    /**
     * Same flow as the other WithDialog methods, ending in postAccountValidate.
     */
    public final void postAccountValidateWithDialog(int status, AccountCallback.AccountScreen screen, String code, String email, boolean showLoading) {
        try {
            if (showLoading) {
                setProgressVisible(true);
            }
            if (status == 0) {
                this.busy = false;
                this.progressDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            this.postAccountValidate(status, screen, code, email);
        } catch (Exception e) {
            String logging = "accountValidatePost: " + status + "|" + screen + "|" + code + "|" + email + "|" + showLoading + "Message: " + e.getMessage();
            Log.e(this.logTag, logging);
        }
    }

    /**
     * The value is normalized before sending: trimmed, lower-cased, and stripped of parentheses,
     * hyphens and spaces, so a phone number or an email both fit the sEmail field.
     */
    public final void postRecoveryPassword(int status, AccountCallback.AccountScreen screen, String email) {
        JSONObject cellphone;
        try {
            Log.i(this.logTag, "recoveryUserPasswordPost: " + status + "|" + email);
            cellphone = new JSONObject();
            cellphone.put("sEmail", email.trim().toLowerCase().replace("(", "").replace(")", "").replace("-", "").replace(" ", ""));
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(cellphone.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        // The handler and the log get the email exactly as passed, not the normalized value that
        // was sent.
        this.apiClient.postBytes("recoveryUserPasswordPost", entity, new TypedResponseHandler(this.apiClient, status, screen, email));
    }

    /**
     * Same flow as the other WithDialog methods, ending in postRecoveryPassword.
     */
    public final void postRecoveryPasswordWithDialog(int status, AccountCallback.AccountScreen screen, String email, boolean showLoading) {
        try {
            if (showLoading) {
                setProgressVisible(true);
            }
            if (status == 0) {
                this.busy = false;
                this.progressDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            this.postRecoveryPassword(status, screen, email);
        } catch (Exception e) {
            String logging = "recoveryUserPasswordPost: " + status + "|" + screen + "|" + email + "|" + showLoading + "Message: " + e.getMessage();
            Log.e(this.logTag, logging);
        }
    }

    /**
     * Requests startup parameters using the fixed token string and the code_business resource.
     * TextListenerHandler receives only the status, with no screen.
     */
    public final void postStartupParameters(int status) {
        JSONObject payload;
        try {
            payload = new JSONObject();
            payload.put("sToken", "TXOnApp");
            payload.put("sCodTelletec", this.appContext.getString(R.string.code_business));
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(payload.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.apiClient.postBytes("GetStartupParameters", entity, new TextListenerHandler(this.apiClient, status));
    }

    /**
     * Builds the body for newUserPost2. A null account is tolerated in the log line, but the body
     * reads account fields directly.
     */
    public final void postNewUser(int status, AccountCallback.AccountScreen screen, UserAccount account) {
        JSONObject username;
        try {
            Log.i(this.logTag, "newUserPost: " + status + "|" + (account != null ? account.toString() : null));
            username = new JSONObject();
            // CodigoSS is included only when settings.apiKey is not empty. SystemOP is always 1.
            if (!App.appState.settings.apiKey.equals("")) {
                username.put("CodigoSS", App.appState.settings.apiKey);
            }
            username.put("SystemOP", 1);

            // Registration type 1 sends only a contact: the cellphone with SMSLogin true when the
            // email is empty, otherwise the email. Every other type sends the full profile below.
            if (account.registrationType == 1) {
                if (account.getEmail().equals("")) {
                    username.put("Cellphone", account.getCellphone());
                    username.put("SMSLogin", true);
                } else {
                    username.put("Email", account.getEmail());
                }
            } else {
                username.put("Name", account.getName());
                username.put("Email", account.getEmail());
                username.put("Cellphone", account.getCellphone());
                // Field mapping as coded: Password comes from account.birthday and AddressNumber
                // from account.password. postLoginWithName uses birthday as the secret as well.
                username.put("Password", account.birthday);
                username.put("FacebookID", account.facebook);
                // With org.json, putting a null value removes the key. These null entries, and
                // FacebookID when account.facebook is null, are therefore absent from the body
                // rather than sent as null.
                username.put("Login", null);
                username.put("Address", account.address);
                username.put("AddressNumber", account.password);
                username.put("Province", account.neighborhood);
                username.put("City", account.city);
                username.put("State", account.state);
                username.put("ZipCode", account.zip);
                username.put("Phone1", null);
                username.put("Phone2", null);
                username.put("DataBirth", null);
                username.put("CPF", null);
                username.put("RG", null);
                username.put("CNH", null);
                username.put("MaritalStatus", null);
                username.put("Gender", null);
                username.put("CompanyID", 0L);
                // Uses the session token held in App.appState.history at the moment of the call.
                username.put("sToken", App.appState.history.token);
            }
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(username.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.apiClient.postBytes("newUserPost2", entity, new ReplyWithBodyHandler(status, this.apiClient, account, screen));
    }

    /**
     * Same flow as the other WithDialog methods, ending in postNewUser. The error log reads
     * account.getEmail, so a null account fails inside the catch.
     */
    public final void postNewUserWithDialog(int status, AccountCallback.AccountScreen screen, UserAccount account, boolean showLoading) {
        try {
            if (showLoading) {
                setProgressVisible(true);
            }
            if (status == 0) {
                this.busy = false;
                this.progressDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            postNewUser(status, screen, account);
        } catch (Exception e) {
            String str2 = "newUserPost: " + status + "|" + screen + "|" + account.getEmail() + "|" + showLoading + "Message: " + e.getMessage();
            Log.e(this.logTag, str2);
        }
    }

    /**
     * Builds strLogin as an encoded type tag, the session token and the encrypted credentials. It
     * then posts to loginWithName, and CustomerJsonHandler receives the account, status, screen
     * and method.
     */
    public final void postLoginWithName(int status, AccountCallback.AccountScreen screen, LoginMethod loginMethod, UserAccount account) {
        try {
            Log.i(this.logTag, "loginWithName: " + status + "|" + (account != null ? account.toString() : null) + "|" + loginMethod);
            JSONObject json = new JSONObject();
            // Copies the current session token into history first, because every history.token
            // read below must see it.
            App.appState.history.setToken(App.appState.token);
            String logType = "";
            char[] token = null;
            // The device token comes from the current user's status field, encoded. Without a user
            // or status it is sent as an empty string.
            if (App.appState.user != null && App.appState.user.status != null) {
                token = ByteEncoder.encode(App.appState.user.status.getBytes());
            }
            char[] idEncoded = null;
            // The identity is chosen in this order: the SMS login value if present, then the
            // cellphone when the email is null or empty, otherwise the email.
            if (account.smsLogin != null) {
                idEncoded = ByteEncoder.encode(account.smsLogin.getBytes());
            } else if (account.getEmail() == null || account.getEmail().equals("")) {
                idEncoded = ByteEncoder.encode(account.getCellphone().getBytes());
            } else {
                idEncoded = ByteEncoder.encode(account.getEmail().getBytes());
            }
            String strlogin = null;
            // Without a Facebook id, the secret is account.birthday. With one, the Facebook id
            // takes its place and the tag is FBK.
            if (account.facebook == null) {
                char[] cryptPass = ByteEncoder.encode(account.birthday.getBytes());
                // Credentials take the form "encodedId\encodedSecret" before history.encrypt runs,
                // so with id A and secret B the plain text is A, a backslash, then B.
                String credentials = String.valueOf(idEncoded) + "\\" + String.valueOf(cryptPass);
                strlogin = App.appState.history.encrypt(credentials);
                if (account.smsLogin != null) {
                    logType = String.valueOf(ByteEncoder.encode("SMS".getBytes()));
                    logType = logType + "\\" + App.appState.history.token + "\\";
                } else if (App.instance.getString(R.string.code_business).equals("ME")) {
                    logType = String.valueOf(ByteEncoder.encode("DRC".getBytes()));
                    logType = logType + "\\" + App.appState.history.token + "\\";
                } else {
                    logType = String.valueOf(ByteEncoder.encode("LGN".getBytes()));
                    logType = logType + "\\" + App.appState.history.token + "\\";
                }
            } else {
                char[] cryptFacebook = ByteEncoder.encode(account.facebook.getBytes());
                String credentials = String.valueOf(idEncoded) + "\\" + String.valueOf(cryptFacebook);
                strlogin = App.appState.history.encrypt(credentials);
                logType = String.valueOf(ByteEncoder.encode("FBK".getBytes()));
                logType = logType + "\\" + App.appState.history.token + "\\";
            }
            // The final value is tag, backslash, token, backslash, and the encrypted credentials,
            // with nothing between the last backslash and the credentials.
            json.put("strLogin", logType + strlogin);
            json.put("sToken", App.appState.history.token);
            json.put("sDeviceToken", token != null ? String.valueOf(token) : "");
            if (!App.appState.settings.apiKey.equals("")) {
                json.put("sCodCoopSS", App.appState.settings.apiKey);
            }
            // sVersao is filled from settings.region. sCodCoopSS is included only when apiKey is
            // not empty.
            json.put("sVersao", App.appState.settings.region);

            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }
            // timeout 1 marks a login as sent. resumeLogin then only shows the logging-in text,
            // and attemptLogin with status 0 does not post again.
            App.appState.timeout = 1;
            this.apiClient.postBytes("loginWithName", entity, new CustomerJsonHandler(this.apiClient, account, status, screen, loginMethod));
        } catch (Exception e) {
            // A login that could not be built is reported like an unknown reply, so the dialog
            // and the listeners hear of it.
            RideApiClient.notifyLocation(this.apiClient, status, screen, loginMethod, account,
                    RideApiClient.buildResult(this.apiClient, -1, null, 2, 2, e.getMessage()));
        }
    }

    /**
     * Sends the session token to logoutSessionPost. When flag is false the request carries no
     * handler, so no reply reaches the listeners.
     */
    public final void postLogout(int status, AccountCallback.AccountScreen screen, boolean flag) {
        try {
            Log.i(this.logTag, "logoutPost: " + status + "|" + Helper.authStatusName(App.appState.retries));
            JSONObject json = new JSONObject();
            json.put("sToken", App.appState.history.token);

            StringEntity entity = null;
            try {
                entity = new StringEntity(json.toString());
            } catch (UnsupportedEncodingException e) {
            }

            if (!flag) {
                this.apiClient.postJson("logoutSessionPost", entity, null);
            } else {
                // With flag true, OkReplyHandler gets the status and screen so the reply can be
                // reported.
                OkReplyHandler response = new OkReplyHandler(this.apiClient, status, screen);
                this.apiClient.postJson("logoutSessionPost", entity, response);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Here flag controls the progress dialog and waitResponse becomes postLogout's flag, so the
     * two booleans are swapped in meaning between the two methods.
     */
    public final void postLogoutWithDialog(int status, AccountCallback.AccountScreen screen, boolean waitResponse, boolean flag) {
        try {
            if (flag) {
                setProgressVisible(true);
            }
            if (status == 0) {
                this.busy = false;
                this.progressDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            this.postLogout(status, screen, waitResponse);
        } catch (Exception e) {
            String x = Helper.appendExceptionMessage(e, new StringBuilder("logoutPost: " + status + "|" + screen + "|" + waitResponse + "|" + flag + "Message: "));
            Log.e(this.logTag, x);
        }
    }

    /**
     * Wraps the profile in userProfileUpdateRequest and posts it to setUserProfileUpdate.
     * addressNumber is filled from account.password, as in postNewUser.
     */
    public final void postProfileUpdate(int status, AccountCallback.AccountScreen screen, UserAccount account) {
        JSONObject jSONObject;
        try {
            Log.i(this.logTag, "setUserProfileUpdate: " + status + "|" + (account != null ? account.toString() : null));
            jSONObject = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("name", account.getName());
            request.put("address", account.address);
            request.put("addressNumber", account.password);
            request.put("neighborhood", account.neighborhood);
            request.put("city", account.city);
            request.put("state", account.state);
            request.put("zipCode", account.zip);
            request.put("country", account.country);
            // Email and cellphone are sent only when they differ from the logged-in user's. This
            // reads App.appState.user, so it requires a current user whose email and cellphone are
            // not null.
            if (!App.appState.user.getEmail().equals(account.getEmail())) {
                request.put("email", account.getEmail());
            }
            if (!App.appState.user.getCellphone().equals(account.getCellphone())) {
                request.put("cellphone", account.getCellphone());
            }
            request.put("token", App.appState.history.token);
            jSONObject.put("userProfileUpdateRequest", request);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(jSONObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.apiClient.postBytes("setUserProfileUpdate", entity, new VoucherReplyHandler(status, this.apiClient, account, screen));
    }

    /**
     * Same flow as the other WithDialog methods, ending in postProfileUpdate.
     */
    public final void postProfileUpdateWithDialog(int status, AccountCallback.AccountScreen screen, UserAccount account, boolean showLoading) {
        try {
            if (showLoading) {
                setProgressVisible(true);
            }
            if (status == 0) {
                this.busy = false;
                this.progressDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            postProfileUpdate(status, screen, account);
        } catch (Exception e) {
            String msg = "setUserUpdate: " + status + "|" + screen + "|" + account.getEmail() + "|" + showLoading + "Message: " + e.getMessage();
            Log.e(this.logTag, msg);
        }
    }

    /**
     * Sends the code with the session token to setValidateUserUpdate. CodedReplyFallbackHandler
     * receives the code for its reply handling.
     */
    public final void postValidateUpdate(int status, AccountCallback.AccountScreen screen, String code) {
        try {
            Log.i(this.logTag, "setValidateUserUpdate: " + status + "|" + code);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sCode", code);
            jSONObject.put("sToken", App.appState.history.token);
            StringEntity entity = null;
            try {
                entity = new StringEntity(jSONObject.toString());
            } catch (UnsupportedEncodingException e) {
            }
            this.apiClient.postJson("setValidateUserUpdate", entity, new CodedReplyFallbackHandler(this.apiClient, status, screen, code));
        } catch (JSONException e) {
        }
    }

    /**
     * Same flow as the other WithDialog methods, ending in postValidateUpdate.
     */
    public final void postValidateUpdateWithDialog(int status, AccountCallback.AccountScreen screen, String code, boolean showLoading) {
        try {
            if (showLoading) {
                setProgressVisible(true);
            }
            if (status == 0) {
                this.busy = false;
                this.progressDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            postValidateUpdate(status, screen, code);
        } catch (Exception e) {
            String str2 = "setValidateUserUpdate: " + status + "|" + screen + "|" + code + "|" + showLoading + "Message: " + e.getMessage();
            Log.e(this.logTag, str2);
        }
    }

    /**
     * Posts accountValidateAndEditRequest to AccountValidateAndEdit. The code sent is
     * account.points.
     */
    public final void postAccountValidateAndEdit(int status, AccountCallback.AccountScreen screen, UserAccount account, boolean activate) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            JSONObject param = new JSONObject();
            param.put("cellphone", account.getCellphone());
            param.put("email", account.getEmail());
            param.put("code", account.points);
            if (!App.appState.settings.apiKey.equals("")) {
                param.put("codigoSS", App.appState.settings.apiKey);
            }
            // activate true sends only "active": true besides the contact fields. activate false
            // instead sends name, password (from birthday) and FacebookID, the last dropped when
            // null.
            if (activate) {
                param.put("active", activate);
            } else {
                param.put("name", account.getName());
                param.put("password", account.birthday);
                param.put("FacebookID", account.facebook);
            }
            jsonObject.put("accountValidateAndEditRequest", param);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.apiClient.postBytes("AccountValidateAndEdit", entity, new PaymentJsonHandler(status, this.apiClient, account, screen));
    }

    /**
     * Same flow as the other WithDialog methods, ending in postAccountValidateAndEdit. The log
     * line is labelled newUserPost.
     */
    public final void postAccountValidateAndEditWithDialog(int status, AccountCallback.AccountScreen screen, UserAccount account, boolean activate, boolean showLoading) {
        try {
            if (showLoading) {
                setProgressVisible(true);
            }
            if (status == 0) {
                this.busy = false;
                this.progressDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            postAccountValidateAndEdit(status, screen, account, activate);
        } catch (Exception e) {
            String str2 = "newUserPost: " + status + "|" + screen + "|" + account.getEmail() + "|" + showLoading + "Message: " + e.getMessage();
            Log.e(this.logTag, str2);
        }
    }

    /**
     * Wipes the local session. It clears in-memory login state, empties the User, Ride, Route and
     * favorite tables, resets sync data, rebuilds the recent table with two seed rows, and logs
     * out of the Facebook SDK.
     */
    public final void clearLocalData() {
        AppCompatActivity activity = this.activity;
        DatabaseHelper dbUser = new RideUserDao(activity, null);
        DatabaseHelper dbFavorite = new FavoriteRouteDao(activity);
        DatabaseHelper dbRide = new RideUserDao();
        ConfigDao dbConfig = new ConfigDao(activity);
        DatabaseHelper dbRoute = new FavoriteRouteDao(1);
        DatabaseHelper dbAddressLabel = new AddressLabelMapper(activity);
        Session appState = App.appState;
        // retries and timeout go back to 4, the values under which resumeLogin calls performLogin
        // and performLogin fetches a new token. These fields are reset before any database work,
        // so they are cleared even if a later step throws.
        appState.token = null;
        appState.retries = 4;
        appState.timeout = 4;
        appState.user = null;
        LocationState location = appState.location;
        location.locationLabel = null;
        location.latitude = 0.0d;
        location.longitude = 0.0d;
        location.locationKnown = false;
        // Each open is matched by a release before the next helper opens. Two releases decrement
        // DatabaseHelper.openCount by hand and close the shared helper at zero; the others call
        // DatabaseHelper.close().
        dbUser.open();
        DatabaseHelper.database.delete("User", null, null);
        if (--DatabaseHelper.openCount == 0 && DatabaseHelper.database.isOpen()) {
            DatabaseHelper.helper.close();
        }
        dbRide.open();
        DatabaseHelper.database.delete("Ride", null, null);
        DatabaseHelper.close();
        dbRoute.open();
        DatabaseHelper.database.delete("Route", null, null);
        DatabaseHelper.close();
        dbFavorite.open();
        DatabaseHelper.database.delete("favorite", null, null);
        if (--DatabaseHelper.openCount == 0 && DatabaseHelper.database.isOpen()) {
            DatabaseHelper.helper.close();
        }
        // Clears the stored sync date and zeroes the stored location in the config table.
        dbConfig.updateSyncDate(null);
        dbConfig.updateLocation(0.0d, 0.0d);
        dbAddressLabel.open();
        // SQLite table names are case-insensitive, so recent and Recent name the same table. The
        // two inserts add rows of type 1 and 2 with coordinates 0, stamped with the current time.
        DatabaseHelper.database.execSQL("DROP TABLE recent");
        DatabaseHelper.database.execSQL("CREATE TABLE Recent (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, address TEXT, addressNumber TEXT, Complement TEXT, neighborhood TEXT, city TEXT, state TEXT, reference TEXT, lat TEXT, lng TEXT, date LONG);");
        DatabaseHelper.database.execSQL("INSERT INTO recent (type,name, lat, lng, date) VALUES (1,'Casa', '0', '0', " + System.currentTimeMillis() + ");");
        DatabaseHelper.database.execSQL("INSERT INTO recent (type,name, lat, lng, date) VALUES (2,'Trabalho', '0', '0', " + System.currentTimeMillis() + ");");
        DatabaseHelper.close();
        // Sets syncRecent to true once the recent table is rebuilt.
        AppUtils.savePreference("syncRecent", 2, Boolean.TRUE);
        // clears the Facebook session
        try {
            // Any exception from the SDK logout is swallowed, so the local wipe counts as done
            // either way.
            com.facebook.login.LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
    }

    /**
     * Token step of login. Unless retries is 2, it fetches a token from getToken. With retries 2
     * it goes straight to email login, Facebook login, or an immediate success when there is no
     * stored user.
     */
    public final void performLogin(int status, AccountCallback.AccountScreen screen, UserAccount account, CallbackManager callbackManager, boolean showLoading) {
        Session appState = App.appState;
        if (appState.retries != 2) {
            if (showLoading) {
                setProgressVisible(true);
            }
            if (status == 0) {
                this.busy = false;
                this.progressDialog.setInfoText(activity.getString(R.string.lbl_authenticating));
                // timeout 5 marks the fresh-start path. attemptLogin accepts 5 for posting, and
                // resumeLogin shows only the authenticating text while it holds.
                App.appState.timeout = 5;
            }
            // With status 0, a token is requested only when retries is 4. For example, right after
            // clearLocalData, retries goes 4 to 1 and getToken is posted. A second call while
            // retries is 1 only shows the dialog.
            if (status > 0 || App.appState.retries == 4) {
                try {
                    Log.i(this.logTag, "getToken: " + status + "|" + Helper.authStatusName(App.appState.retries));
                    RideApiClient client = this.apiClient;
                    App.appState.retries = 1;
                    // The request has no body. ValidationJsonHandler carries the account and
                    // CallbackManager so it can continue to login once the token arrives.
                    client.postJson("getToken", null, new ValidationJsonHandler(client, status, screen, account, callbackManager));
                } catch (Exception e) {
                }
            }
        } else {
            UserAccount user = appState.user;
            if (user != null) {
                if (user.facebook == null) {
                    attemptLogin(status, screen, account, showLoading, LoginMethod.EMAIL);
                } else if (status > 0 || appState.timeout == 4) {
                    loginWithFacebookSdk(callbackManager, screen);
                }
            } else {
                // With a token and no stored user, success is reported at once without any network
                // call.
                notifyResult(AccountCallback.AccountResult.SUCESS, screen, null, null);
            }
        }
    }

    /**
     * Login step. It reports success at once when timeout is 2, and otherwise posts loginWithName
     * when the call is a retry or no login is pending.
     */
    public final void attemptLogin(int status, AccountCallback.AccountScreen screen, UserAccount account, boolean showLoading, LoginMethod loginMethod) {
        try {
            if (App.appState.timeout == 2) {
                notifyResult(AccountCallback.AccountResult.SUCESS, screen, null, null);
                return;
            }
            if (showLoading) {
                setProgressVisible(true);
            }
            if (status == 0) {
                this.busy = false;
                this.progressDialog.setInfoText(activity.getString(R.string.lbl_logging_in));
            }
            // Posting happens on status > 0 or when timeout is 4 or 5. With status 0 and timeout 1
            // or 3, only the dialog text changes, so a pending login is not sent twice.
            if (status > 0 || App.appState.timeout == 4 || App.appState.timeout == 5) {
                postLoginWithName(status, screen, loginMethod, account);
            }
        } catch (Exception e) {
            String str = "loginWithName: " + status + "|" + screen + "|" + showLoading + "Message: " + e.getMessage();
            Log.e(this.logTag, str);
        }
    }

    /**
     * Entry point when a screen needs a logged-in session. It records the screen, then starts,
     * waits on, or completes login based on the retries and timeout values.
     */
    public final void resumeLogin(AccountCallback.AccountScreen feature, UserAccount account, CallbackManager callbackManager, boolean showLoading) {
        this.pendingAction = feature;
        Session appState = App.appState;
        int authState = appState.retries;
        // retries 4, as set by clearLocalData, starts from the token step with status 0.
        if (authState == 4) {
            performLogin(0, feature, account, callbackManager, showLoading);
        } else if (authState != 1 && authState != 3 && appState.timeout != 5) {
            int loginState = appState.timeout;
            // timeout 1 or 3 means a login was already sent, so only the logging-in text is shown
            // and nothing is posted.
            if (loginState == 1 || loginState == 3) {
                if (showLoading) {
                    setProgressVisible(true);
                    this.progressDialog.setInfoText(activity.getString(R.string.lbl_logging_in));
                }
            } else if ((authState == 2 && loginState == 2) || (authState == 2 && loginState == 4)) {
                notifyResult(AccountCallback.AccountResult.SUCESS, feature, null, null);
            }
        } else if (showLoading) {
            setProgressVisible(true);
            this.progressDialog.setInfoText(activity.getString(R.string.lbl_authenticating));
        }
    }

    /**
     * Reacts to a cancelled Facebook login only while the dialog is showing. It shows the
     * cancellation text for 3000 with result CANCELED_FACEBOOK and the LOGIN screen.
     */
    public final void showFacebookCanceled() {
        AccountCallback.AccountScreen screen = AccountCallback.AccountScreen.LOGIN;
        if (progressDialog.isShowing()) {
            Dialog dlg = progressDialog;
            try {
                // show is called again inside a try, so a failure here does not stop showResult.
                dlg.show();
            } catch (Exception er) {
            }
            progressDialog.showResult(activity.getString(R.string.lbl_login_facebook_canceled), 3000, null, AccountCallback.AccountResult.CANCELED_FACEBOOK, screen, null);
        }
    }

    /**
     * Hides a visible dialog first, so it is not left on screen when the activity is being saved.
     */
    @Override
    public final void writeToParcel(Parcel out, int n) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.hide();
        }
        // Writes the single int that the Parcel constructor reads back. Adding a field means
        // changing both sides in the same order.
        out.writeInt(this.state);
    }
}
