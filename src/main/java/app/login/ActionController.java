/*
 * Turns ride, payment, card, message and lookup actions into JSON POST requests on a shared HTTP
 * client, and reads ride data from local SQLite tables. The public fetch and send methods are the
 * entry points: most of them toggle the progress dialog, clear busy and set the dialog's info
 * text, then call the matching post method. Each post method builds a body, usually with the
 * session token, and hands it to the client with a response handler built from the same arguments.
 * Results reach the UI through the static notify helpers, which pass one event to each registered
 * TaxiCallback. Local reads open the shared DatabaseHelper through a DAO, query its static
 * database and then close it, so those steps must run in that order. A parcel restore keeps only
 * state, so attach must run before any request to rebuild the client, dialog and stores.
 */
package app.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import app.util.UrlUtils;

import com.google.android.gms.maps.model.LatLng;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import app.api.ApiClient2;
import app.api.RequiredFieldsHandler;
import app.api.StopListHandler;
import app.api.RideStatusHandler;
import app.api.TokenJsonHandler;
import app.api.CodeResultHandler;
import app.api.ContractCostCenterHandler;
import app.api.CompanyCostCenterHandler;
import app.api.DiscountResponseHandler;
import app.api.MessagesResponseHandler;
import app.api.RideDetailsHandler;
import app.api.RideDetailHandler;
import app.api.RideListHandler;
import app.api.MessageResultHandler;
import app.api.PriceTableJsonHandler;
import app.api.OffersListHandler;
import app.api.ApiCallHandler;
import app.api.CodeMessageJsonHandler;
import app.api.PlacesResponseHandler;
import app.api.PlaceResponseHandler;
import app.api.CardJsonHandler;
import app.api.ResultHandler;
import app.api.ActionResultHandler;
import app.api.CallbackJsonHandler;
import app.api.SimpleResultHandler;
import app.api.TaxiMarkersHandler;

import app.listeners.SuspensionDialog;

import app.model.CreditCard;
import app.model.DiscountInfo;
import app.model.FormData;
import app.model.ItemList;
import app.model.MapArea;
import app.model.Place2;
import app.model.Record;
import app.model.Ride;
import app.model.TaskState;
import app.model.TaxiCallback;

import app.storage.DatabaseHelper;
import app.storage.FavoriteRouteDao;
import app.storage.RideUserDao;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionController implements Serializable, Parcelable {

    /**
     * Log tag used by every Log call in this class.
     */
    public final String tag = ActionController.class.getSimpleName();

    /**
     * Host activity. Only the activity constructor and attach set it, and the entry methods that
     * show sending, locating or wait text read their strings from it, so those methods need it to
     * be non-null.
     */
    public AppCompatActivity activity;
    public Context context;
    /**
     * Progress dialog. It is created with an ActionListener already attached and is toggled by
     * showProgress. Its TaskState can be read with currentDialogState and applied again through
     * attach.
     */
    public SuspensionDialog dialog;
    /**
     * The only field written to a Parcel and read back by the parcel constructor.
     */
    public int state;
    /**
     * Set to false by most entry methods just before they post; this class only writes it and
     * never reads it.
     */
    public boolean busy = false;
    /**
     * Receivers for the notify helpers. addListener keeps at most one entry. The field initializer
     * gives a non-null list after a parcel restore as well.
     */
    public ArrayList<TaxiCallback> listeners = new ArrayList<>();
    /**
     * Session token copied from the global app state. It is a snapshot: attach and ensureToken
     * fill it only when it is null, so a later change in the app state is not picked up here.
     */
    public String token;
    public ArrayList<Ride> history;

    /**
     * All requests go through this client: postJson for every post method except postCredicard,
     * which calls setCreditCard.
     */
    public ApiClient2 client;
    /**
     * Store that loadRideData reads ride rows from.
     */
    public RideUserDao rideStore;
    /**
     * Built with 1; loadRideData uses it to read a ride's saved route.
     */
    public FavoriteRouteDao primaryCache;
    /**
     * Built with 0; it opens the database for the message reads and the read-flag update.
     */
    public FavoriteRouteDao secondaryCache;

    /**
     * Constructor for UI use. It wires the dialog with an ActionListener and the client with a
     * DispatchHttpCallback, both holding this controller, so dialog events and client callbacks
     * can reach it before any request is sent. The token is read from the global app state, which
     * must already exist. The activity is passed as both arguments of SuspensionDialog.
     */
    public ActionController(AppCompatActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.token = App.appState.history.token;
        this.client = new ApiClient2(this.activity);
		this.dialog = new SuspensionDialog(this.activity, this.activity);
        this.rideStore = new RideUserDao(this.activity);
        this.primaryCache = new FavoriteRouteDao(1);
        this.secondaryCache = new FavoriteRouteDao(0);
        this.dialog.addListener(new ActionListener(this));
        this.client.listeners.add(new DispatchHttpCallback(this));
    }

    /**
     * Constructor with only a context: no activity and no dialog are set. Entry methods that set
     * dialog text then throw on the null dialog; the exception is caught and logged, and nothing
     * is posted. Without attach, only fetchInfoDispatch, fetchVtrsPerimeter, fetchRequiredFields,
     * fetchLastCorrida and fetchLastOs with i other than 0, and the post methods called directly,
     * reach the network.
     */
    public ActionController(Context ctx) {
        this.context = ctx;
        this.token = App.appState.history.token;
        this.client = new ApiClient2(this.context);
        this.rideStore = new RideUserDao();
        this.primaryCache = new FavoriteRouteDao(1);
        this.secondaryCache = new FavoriteRouteDao(0);
        this.client.listeners.add(new DispatchHttpCallback(this));
    }

	/**
	 * Fills every field that is still null, for example after the parcel constructor restored only
	 * state; fields that are already set are kept. The client and the dialog get their listeners
	 * only when they are created here, so an existing instance is not registered twice.
	 */
	public void attach(AppCompatActivity activity, Context context, TaskState state){
        if (this.activity == null)
            this.activity = activity;

        if (this.context == null)
            this.context = context;

        if (this.token == null)
            this.token = App.appState.history.token;

        if (this.rideStore == null)
            this.rideStore = new RideUserDao();

        // secondaryCache is restored here as well, so methods that rely on it being set earlier
        // can run after a parcel restore.
        if (this.primaryCache == null)
            this.primaryCache = new FavoriteRouteDao(1);

        if (this.secondaryCache == null)
            this.secondaryCache = new FavoriteRouteDao(0);

        // context was filled in above, so when no client is held, the new client uses the passed
        // context.
        if (this.client == null) {
			this.client = new ApiClient2(this.context);
			this.client.listeners.add(new DispatchHttpCallback(this));
		}

        // A missing dialog is created and left hidden. An existing dialog is changed only when a
        // TaskState is given.
        if (this.dialog == null){
			this.dialog = new SuspensionDialog(this.activity, this.context);
			this.dialog.addListener(new ActionListener(this));
		}else if (state != null) {
			// A state with mode 3 dismisses the current dialog. Any other mode replaces it with a
			// new dialog built on the passed context, shown with the state's priority icon and its
			// active and loading flags, and then given the state itself.
			if (state.mode == 3)
				this.dialog.dismiss();
            else {
                this.dialog = new SuspensionDialog(this.activity, context);
                this.dialog.addListener(new ActionListener(this));
                this.dialog.showWithIcon(state.priority, state.active, state.loading);
                this.dialog.setState(state);
			}
		}

        // Java deserialization of a Serializable class skips field initializers, so the list can
        // be null on that path even though a parcel restore or a constructor always creates it.
        if (this.listeners == null)
            this.listeners = new ArrayList<>();
	}

    /**
     * Fills the token from the global app state only when none is held; an existing token is never
     * refreshed.
     */
    public void ensureToken() {
        if (this.token == null)
            this.token = App.appState.history.token;
    }

    /**
     * Replaces any listeners already registered, so at most one TaxiCallback receives notify
     * events. A callback must not call addListener while it is running: the notify loops iterate
     * this list, and changing it mid-loop throws ConcurrentModificationException.
     */
    public void addListener(TaxiCallback mListener) {
        if (this.listeners.size() > 0) {
            this.listeners.clear();
        }
        this.listeners.add(mListener);
    }

    /**
     * Returns the dialog's state only while the dialog is showing, and null for a hidden or
     * missing dialog. A non-null result can be passed to attach, which shows it again on a new
     * dialog.
     */
    public TaskState currentDialogState(){
        return this.dialog != null && this.dialog.isShowing() ? this.dialog.state : null;
    }

    /**
     * Toggles instead of always showing. A visible dialog is hidden; otherwise the dialog is shown
     * with the info icon, active true and loading false. If the dialog is still visible when a
     * second entry call with progress arrives, that call hides it. Nothing happens when there is
     * no dialog.
     */
    public void showProgress() {
        if (this.dialog != null) {
            if (this.dialog.isShowing())
                this.dialog.hide();
            else
                this.dialog.showWithIcon(R.drawable.ic_info, true, false);
        }
    }

    /**
     * The dialog flag only decides whether showProgress runs. When i is 0, busy is cleared and the
     * sending text is set; other values skip both, and i goes on to the response handler. Any
     * exception raised here or while building the body, including a NullPointerException for a
     * null info, is logged and nothing is sent.
     */
    public void fetchTaxiRequest(int i, DiscountInfo info, boolean dialog) {
        try {
            if (dialog)
                showProgress();
            if (i == 0) {
                this.busy = false;
                this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            }
            postTaxiRequest(i, info);
        } catch (Exception ex) {
            Log.e(tag, "getTaxiPost: " + i + "|" + (info != null ? info.toString() : null) + "|" + dialog + "|Message: " + ex.getMessage());
        }
    }

    /**
     * Returns a ride's stored messages, with timestamp taken from the messageId of the last item,
     * so the DAO's order decides which id that is. For example, items with ids 4, 7 and 9 in that
     * order give timestamp 9. Any exception, including a null result from the DAO, returns null
     * rather than an empty ItemList.
     */
    public ItemList loadMessages(String rideId) {
        try {
            if (this.secondaryCache == null)
                this.secondaryCache = new FavoriteRouteDao(0);
            ItemList result = new ItemList();
            this.secondaryCache.open();
            result.items = this.secondaryCache.loadMessages(rideId).items;
            // An empty or null list leaves timestamp at ItemList's default value.
            if (result.items != null && result.items.size() > 0)
                result.timestamp = result.items.get(result.items.size() - 1).messageId;
            DatabaseHelper.close();
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Sets read to 1 on every Message row of the ride through the static DatabaseHelper.database,
     * which is only usable between open and close. Exceptions are not caught here and reach the
     * caller.
     */
    public void markMessagesRead(String rideId) {
        if (this.secondaryCache == null) {
			this.secondaryCache = new FavoriteRouteDao(0);
        }
        this.secondaryCache.open();
        ContentValues values = new ContentValues();
        values.put("read", 1);
        DatabaseHelper.database.update("Message", values, "corridaId = ?", new String[]{rideId});
        DatabaseHelper.close();
    }

    /**
     * Returns the newest message id for a ride, or 0 when the ride has none. The query sorts by
     * messageId descending with a limit of 1, so the loop body runs at most once. The id is read
     * as an int and widened to long. Unlike the neighbouring methods, this one does not create
     * secondaryCache.
     */
    public long getLastMessageId(String rideId) {
        this.secondaryCache.open();
        Cursor cursor = DatabaseHelper.database.query("Message", new String[]{"messageId", "corridaId", "message", "date", "origin"},
                "corridaId=?", new String[]{rideId}, null, null, "messageId DESC", "1");
        long messageId;
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                messageId = cursor.getInt(cursor.getColumnIndex("messageId"));
            } while (cursor.moveToNext());
        } else {
            messageId = 0L;
        }
        cursor.close();
        DatabaseHelper.close();
        return messageId;
    }

    /**
     * Requests ride details without any dialog work and always passes -1 as i. delay is sent as
     * the sMensagemId field and also goes to the handler. Failures are only logged.
     */
    public void fetchInfoDispatch(String rideId, long delay) {
        try {
            postInfoDispatch(rideId, -1, delay);
        } catch (Exception ex) {
            Log.e(tag, "getInfoDispatch: -1|" + rideId + "|false|Message: " + ex.getMessage());
        }
    }

    /**
     * Same shape as fetchTaxiRequest: the dialog flag toggles progress, and i equal to 0 clears
     * busy and sets the sending text before the renew request is posted.
     */
    public void sendDispatchStatusRenew(String rideId, int i, boolean dialog) {
        try {
            if (dialog) showProgress();
            if (i == 0) {
                this.busy = false;
                this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            }
            postDispatchStatusRenew(i, rideId);
        } catch (Exception ex) {
            Log.e(tag, "setDispatchStatusRenew: " + i + "|" + dialog + "|Message: " + ex.getMessage());
        }
    }

    /**
     * The cancel reason id goes into the body and also to the response handler, together with i
     * and the ride id.
     */
    public void sendCancelDispatch(int i, String rideId, int cancelReason, boolean dialog) {
        try {
            if (dialog) showProgress();
            if (i == 0) {
                this.busy = false;
                this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            }
            postCancelDispatch(i, cancelReason, rideId);
        } catch (Exception ex) {
            Log.e(tag, "setCancelDispatch: " + i + "|" + rideId + "|" + cancelReason + "|" + dialog + "|Message: " + ex.getMessage());
        }
    }

    /**
     * Unconditional form of the entry pattern: it always toggles progress, clears busy, sets the
     * sending text and posts with i = 0. The three strings go to postPayment by position.
     */
    public void sendPayment(String rideId, String paymentType, String info, String userToken) {
        try {
            showProgress();
            this.busy = false;
            this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            postPayment(0, rideId, paymentType, info, userToken);
        } catch (Exception ex) {
            Log.e(tag, "setPayment: 0|" + rideId + "|" + paymentType + "|" + info + "|true|Message: " + ex.getMessage());
        }
    }

    /**
     * Always toggles progress and posts; no i is involved, and the handler only gets the ride id.
     */
    public void sendDispatchTripulado(String rideId) {
        try {
            showProgress();
            this.busy = false;
            this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            postDispatchTripulado(rideId);
        } catch (Exception ex) {
            Log.e(tag, "setDispatchTripulado: 0|true|Message: " + ex.getMessage());
        }
    }

    /**
     * Tracking of a ride (the polling service, with settings.dispatchSettings set): the back end here has no
     * tracking call, so it is only logged.
     */
    public void updateDispatchTracking(String rideId, String detail) {
        Log.i(tag, "updateDispatchTracking: " + rideId + "|" + detail);
    }

    /**
     * postRating sends i itself as the CorridaID field, so callers pass the ride number here.
     */
    public void sendRating(int i, float rate, String msg) {
        try {
            showProgress();
            this.busy = false;
            this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            postRating(i, rate, msg);
        } catch (Exception ex) {
            Log.e(tag, "setRating: " + i + "|" + rate + "|" + msg + "|Message: " + ex.getMessage());
        }
    }

    /**
     * Always posts with i = 0. Both card identifiers go into the nested change request, and the
     * handler gets them too.
     */
    public void sendChangeCard(String rideId, String currentToken, String newUserToken) {
        try {
            showProgress();
            this.busy = false;
            this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            postChangeCredicard(rideId, 0, currentToken, newUserToken);
        } catch (Exception ex) {
            Log.e(tag, "setChangeCredicard: 0|" + rideId + "|" + currentToken + "|" + newUserToken + "|true|Message: " + ex.getMessage());
        }
    }

    /**
     * The whole card object is passed on, so the response handler gets the card and not only its
     * identifier.
     */
    public void sendRemoveCredicard(CreditCard card) {
        try {
            showProgress();
            this.busy = false;
            this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            postRemoveCredicard(0, card);
        } catch (Exception ex) {
            Log.e(tag, "setRemoveCredicard: " + card + "|Message: " + ex.getMessage());
        }
    }

    /**
     * When i is 0, busy is cleared and the sending text is set. The request body that follows
     * carries only the ride id.
     */
    public void sendRemoveDispatch(String rideId, int i, boolean dialog) {
        try {
            if (dialog) showProgress();
            if (i == 0) {
                this.busy = false;
                this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            }
            postRemoveDispatch(i, rideId);
        } catch (Exception ex) {
            Log.e(tag, "setRemoveDispatch: " + i + "|" + dialog + "|Message: " + ex.getMessage());
        }
    }

    /**
     * No progress toggle here. Only when i is 0 are busy and the sending text reset, which needs
     * the dialog and the activity; other values post directly.
     */
    public void fetchLastCorrida(int i) {
        try {
            if (i == 0) {
                this.busy = false;
                this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            }
            postLastCorrida(i);
        } catch (Exception ex) {
            Log.e(tag, "getLastCorrida: " + i + "|false|Message: " + ex.getMessage());
        }
    }

    /**
     * Same as fetchLastCorrida, but it calls getLastOS and the response goes to a
     * RideDetailHandler.
     */
    public void fetchLastOs(int i) {
        try {
            if (i == 0) {
                this.busy = false;
                this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            }
            postLastOs(i);
        } catch (Exception ex) {
            Log.e(tag, "getLastOS: " + i + "|false|Message: " + ex.getMessage());
        }
    }

    /**
     * A card whose latitude or longitude is not a number, or which has no birth date, fails inside
     * postCredicard; the exception is logged here and nothing is sent.
     */
    public void sendCredicard(final CreditCard card) {
        try {
            showProgress();
            this.busy = false;
            this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            postCredicard(0, card);
        } catch (Exception ex) {
            Log.e(tag, "setCredicard: " + card + "|Message: " + ex.getMessage());
        }
    }

    /**
     * Always posts with i = 0 after the usual dialog preparation.
     */
    public void sendCredicardPayment(String rideId, String userToken, String deviceId, String amount) {
        try {
            showProgress();
            this.busy = false;
            this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            postCredicardPayment(0, rideId, deviceId, amount, userToken);
        } catch (Exception ex) {
            Log.e(tag, "setCredicardPayment: 0|" + rideId + "||" + userToken + "|true|Message: " + ex.getMessage());
        }
    }

    /**
     * Uses the locating text instead of the sending text. Filter and coordinates are passed
     * through unchanged as strings.
     */
    public void fetchListBusinessName(int i, String filter, String lat, String lng, boolean dialog) {
        try {
            if (dialog) showProgress();
            if (i == 0) {
                this.busy = false;
                this.dialog.setInfoText(this.activity.getString(R.string.lbl_locating));
            }
            postListBusinessName(filter, i, lat, lng);
        } catch (Exception ex) {
            Log.e(tag, "getListBusinessName: " + i + "|" + filter + "|" + dialog + "|Message: " + ex.getMessage());
        }
    }

    /**
     * Never touches the dialog, so it also works on an instance built from a context alone.
     * targetType is sent as the sCode field.
     */
    public void fetchRequiredFields(int i, String targetType, String lat, String lng) {
        try {
            if (i == 0)
                this.busy = false;
            postBusinessName(targetType, i, lat, lng);
        } catch (Exception ex) {
            Log.e(tag, "getBusinessName: " + i + "|" + targetType + "|false|Message: " + ex.getMessage());
        }
    }

    /**
     * cc is sent as nameCC inside the request object, and the FormData's name supplies the company
     * code.
     */
    public void fetchListCompanyCC(int i, FormData targetType, String cc, boolean dialog) {
        try {
            if (dialog) showProgress();
            if (i == 0) {
                this.busy = false;
                this.dialog.setInfoText(this.activity.getString(R.string.lbl_locating));
            }
            postListCompanyCC(i, targetType, cc);
        } catch (Exception ex) {
            Log.e(tag, "getListCompanyCC: " + i + "|" + cc + "|" + dialog + "|Message: " + ex.getMessage());
        }
    }

    /**
     * The FormData supplies the code and the cost-center name, and contract becomes the contract
     * name filter.
     */
    public void fetchListCompanyCCContract(int i, FormData targetType, String contract, boolean dialog) {
        try {
            if (dialog) showProgress();
            if (i == 0) {
                this.busy = false;
                this.dialog.setInfoText(this.activity.getString(R.string.lbl_locating));
            }
            postListCompanyCCContract(i, targetType, contract);
        } catch (Exception ex) {
            Log.e(tag, "getListCompanyCC: " + i + "|" + contract + "|" + dialog + "|Message: " + ex.getMessage());
        }
    }

    /**
     * Always uses i = 0. Here the coordinates are doubles and go into the body as JSON numbers,
     * not strings.
     */
    public void fetchRadioList(double lat, double lng) {
        try {
            showProgress();
            this.busy = false;
            this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            postRadioList(0, lat, lng);
        } catch (Exception ex) {
            Log.e(tag, "getRadioList: 0|true|Message: " + ex.getMessage());
        }
    }

    /**
     * Always uses i = 0. The radio id and the ride id go into the nested request.
     */
    public void sendRadio(String rideId, int radio) {
        try {
            showProgress();
            this.busy = false;
            this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            postRadio(0, radio, rideId);
        } catch (Exception ex) {
            Log.e(tag, "setRadio: 0|" + rideId + "|" + radio + "|true|Message: " + ex.getMessage());
        }
    }

    /**
     * The dialog flag toggles progress; when i is 0, busy is cleared and the sending text is set
     * before the area's endpoints are posted.
     */
    public void fetchTxOnDiscount(int i, MapArea area, boolean dialog) {
        try {
            if (dialog)
                showProgress();
            if (i == 0) {
                this.busy = false;
                this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            }
            postTxOnDiscount(i, area);
        } catch (Exception ex) {
            Log.e(tag, "getTxOnDiscountAllowed: " + i + "|" + area + "|" + dialog + "|Message: " + ex.getMessage());
        }
    }

    /**
     * Unlike the other entry points, busy and the wait text are set whatever i is. postAreaInfo
     * gets 0 as its first argument and i as its second. The dialog flag only controls the toggle,
     * so the dialog must exist even when the flag is false.
     */
    public void fetchAreaInfo(int i, String lat, String lng, boolean returnPrice, int carType, boolean dialog) {
        try {
            if (dialog) showProgress();
            this.busy = false;
            this.dialog.setInfoText(this.activity.getString(R.string.lbl_wait));
            postAreaInfo(0, i, carType, lat, lng, returnPrice);
        } catch (Exception ex) {
            Log.e(tag, "getAreaInfo: 0|" + lat + "|" + lng + "|" + dialog + "|Message: " + ex.getMessage());
        }
    }

    /**
     * No dialog work. i reaches the body as sCarType.
     */
    public void fetchVtrsPerimeter(int i, String lat, String lng) {
        try {
            postVtrsPerimeter(i, lat, lng);
        } catch (Exception ex) {
            Log.e(tag, "getVtrsPerimeter: " + i + "|" + lat + "|" + lng + "|Message: " + ex.getMessage());
        }
    }

    /**
     * Always uses i = 0; the email and coordinates go into the nested request.
     */
    public void sendLocationEmail(String email, String lat, String lng) {
        try {
            showProgress();
            this.busy = false;
            this.dialog.setInfoText(this.activity.getString(R.string.lbl_sending));
            postLocationToEmail(email, 0, lat, lng);
        } catch (Exception ex) {
            Log.e(tag, "SendLocationToEmail: 0|" + lat + "|" + lat + "|" + lng + "|true|Message: " + ex.getMessage());
        }
    }

    /**
     * Builds a ride from up to three reads. Each read opens and closes the shared DatabaseHelper
     * before the next one, because all DAOs use its static database. records is replaced only when
     * a route exists, and then holds just that one route. Exceptions are swallowed and whatever
     * was loaded is returned: a failure after the ride read gives the ride without its route, and
     * a failure before it gives null.
     */
    public Ride loadRideData(String rideId) {
        Ride ride = null;
        try {
            if (this.secondaryCache == null)
                this.secondaryCache = new FavoriteRouteDao(0);
            this.rideStore.open();
            ride = this.rideStore.loadRide(rideId);
            DatabaseHelper.close();
            if (ride != null) {
                this.primaryCache.open();
                ArrayList<Record> records = new ArrayList<>();
                Record route = this.primaryCache.loadRoute(ride.id);
                if (route != null){
                    records.add(route);
                    ride.records = records;
                }
                DatabaseHelper.close();
            }
            if (ride != null) {
                this.secondaryCache.open();
                this.secondaryCache.loadMessages(ride.id);
                DatabaseHelper.close();
            }
        } catch (Exception ignored) {}
        return ride;
    }

    /**
     * Builds the ride request body from DiscountInfo. A null info or a null destination throws a
     * NullPointerException; this is not a JSONException, so it reaches fetchTaxiRequest's catch. A
     * JSONException returns without posting.
     */
    public void postTaxiRequest(int i, DiscountInfo info) {
        JSONObject json;

        try {
            Log.i(tag, "getTaxiPost: " + i + "|" + (info != null ? info.toString() : null));
            json = new JSONObject();
            json.put("sPassenger", info.passenger);
            json.put("sAddress", info.address);
            json.put("sAddress_Number", info.number);
            json.put("sAddress_Complement", info.complement);
            json.put("sNeighborhood", info.neighborhood);
            json.put("sCity", info.city);
            json.put("sState", info.region);
            json.put("sAddress_Reference", info.reference);
            json.put("sPhone_1", info.destinationNumber);
            json.put("sPhone_2", info.destinationComplement);
            json.put("sCellphone", info.cellphone);
            json.put("sVoucher", info.voucherNumber);
            json.put("sCodClienteVoucher", info.couponId);
            json.put("sPayment", info.paymentType);
            json.put("sCC", info.codeNotes);
            json.put("sRegistration", info.driverId);
            json.put("sDatePrev", info.scheduledDate);
            json.put("sQTRsolic", info.requestDate);
            json.put("sLat", info.latitude);
            json.put("sLng", info.longitude);
            json.put("sCodCoop", info.accuracy);
            json.put("sCompanyID", info.code);
            json.put("sDestiny", info.destination.name);
            json.put("slatDestiny", info.destination.email);
            json.put("slngDestiny", info.destination.phone);
            json.put("soffType", info.paymentId);
            json.put("scarType", info.carType);
            json.put("sRestrictions", info.options);
            json.put("sRequiredFields", info.requiredField);
            json.put("sForceRequest", info.forceRequest);
            json.put("sMinCarYear", info.yearVehicle);
            json.put("sMinDriverEvaluation", info.driverEvaluation);
            json.put("sEstimatedDistance", info.distance);
            json.put("sEstimatedTime", info.duration);
            json.put("sDatePrevUTC", info.scheduledUtcDate);
            json.put("sQTRsolicUTC", info.sendUtcDate);
            // The business code resource is sent only when it is not empty; the same check appears
            // in several post methods below.
            if (!context.getString(R.string.code_business).equals(""))
                json.put("sCodCoopSS", context.getString(R.string.code_business));
            // The voucher password is sent only for payment types E and R. A null paymentType
            // throws here, which ends the request.
            if (info.paymentType.equals("E") || info.paymentType.equals("R"))
                json.put("sPwsETicket", info.voucherPassword);
            json.put("sPromoCode", info.promotionalCode);
            String cardIdentifier = info.cardUserId;
            // Only a non-null identifier is added. For the other fields, org.json drops any key
            // whose value is null instead of storing it.
            if (cardIdentifier != null)
                json.put("sUserCardIDentifier", cardIdentifier);
            json.put("sMinDriverEvaluation", info.driverEvaluation);
        } catch (JSONException e) {
            return;
        }
        try {
            // The amount is sent in cents. For example, 12.5 formats as 12.50 (or 12,50 under a
            // comma locale), both separators are removed, and the result is 1250. 0.05 formats as
            // .05, becomes 05 and is padded to 005. The amount is skipped when the estimate is 0
            // or less, and errors here are swallowed, so the request still goes out without it.
            if (info.estimatedValue > 0.0d) {
                // amount in cents, left-padded to at least three digits
                String text = String.valueOf(new DecimalFormat("#.00").format(info.estimatedValue)).replace(".", "").replace(",", "");
                try {
                    while (3 > text.length()) {
                        text = "0" + text;
                    }
                } catch (Exception e) {
                }
                json.put("sAmountInCents", text);
            }
        } catch (Exception e) {
        }
        try {
            json.put("sFixedPrice", info.closedPrice);
            json.put("sCC", info.codeNotes);
            json.put("sCasoContrato", info.codeReference);
            json.put("sMotivo", info.codeTag);

            // Each stop's order and label come from the array length before the stop is added. Two
            // waypoints give orders 1 and 2 and the labels Parada 1 and Parada 2. Coordinates are
            // sent as strings.
            if (info.waypoints != null && info.waypoints.size() > 0) {
                JSONArray array = new JSONArray();
                for (Place2 mark : info.waypoints) {
                    JSONObject res = new JSONObject();
                    res.put("address", mark.getSummary());
                    res.put("latitude", String.valueOf(mark.location.latitude));
                    res.put("longitude", String.valueOf(mark.location.longitude));
                    res.put("order", array.length() + 1);
                    res.put("obs", "Parada " + (array.length() + 1));
                    array.put(res);
                }
                json.put("sDestinyList", array);
            }
            json.put("sToken", this.token);
        } catch (JSONException e) {
            return;
        }
        // The body is the UTF-8 bytes of the JSON text. Every post method below encodes its body
        // the same way, after a JSONException has already returned early.
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        // The first argument names the endpoint. The handler is built with i and info.
        this.client.postJson("getTaxiPost", entity, new CallbackJsonHandler(this.client, i, info));
    }

    /**
     * The session token goes with the ride id, and the sVersionAndroid field carries
     * settings.region from the global app state.
     */
    public void postInfoDispatch(String rideId, int i, long delay) {
        JSONObject json;

        try {
            Log.i(tag, "getInfoDispatch: " + i + "|" + rideId);
            json = new JSONObject();
            json.put("sCorridaID", rideId);
            json.put("sToken", this.token);
            json.put("sVersionAndroid", App.appState.settings.region);
            json.put("sMensagemId", delay);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("getInfoDispatch", entity, new RideDetailsHandler(this.client, rideId, i, delay));
    }

    /**
     * The body holds only the ride id and the token. The ActionResultHandler gets i and the ride
     * id.
     */
    public void postDispatchStatusRenew(int i, String rideId) {
        JSONObject json;

        try {
            Log.i(tag, "setDispatchStatusRenew: " + i + "|" + rideId);
            json = new JSONObject();
            json.put("sCorridaID", rideId);
            json.put("sToken", this.token);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("setDispatchStatusRenew", entity, new ActionResultHandler(this.client, i, rideId));
    }

    /**
     * A JSONException returns before anything is sent. The handler gets i, the ride id and the
     * reason.
     */
    public void postCancelDispatch(int i, int cancelReason, String rideId) {
        JSONObject json;

        try {
            Log.i(tag, "setCancelDispatch: " + i + "|" + rideId);
            json = new JSONObject();
            json.put("sCorridaID", rideId);
            json.put("sMotivoCancelamentoId", cancelReason);
            json.put("sToken", this.token);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("setCancelDispatch", entity, new RideStatusHandler(this.client, i, rideId, cancelReason));
    }

    /**
     * Fields are filled by position: cardIdentifier goes to sType, paymentType to sValue and info
     * to sAuthentication. The ApiCallHandler gets all of them together with i.
     */
    public void postPayment(int i, String rideId, String cardIdentifier, String paymentType, String info) {
        JSONObject json;

        try {
            json = new JSONObject();
            json.put("sToken", this.token);
            json.put("sCorridaID", rideId);
            json.put("sType", cardIdentifier);
            json.put("sValue", paymentType);
            json.put("sAuthentication", info);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("setPayment", entity, new ApiCallHandler(this.client, i, rideId, cardIdentifier, paymentType, info));
    }

    /**
     * Body of ride id and token, sent with a SimpleResultHandler that gets only the ride id.
     */
    public void postDispatchTripulado(String rideId) {
        JSONObject json;

        try {
            Log.i(tag, "setDispatchTripulado: 0|" + rideId);
            json = new JSONObject();
            json.put("sCorridaID", rideId);
            json.put("sToken", this.token);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("setDispatchTripulado", entity, new SimpleResultHandler(this.client, rideId));
    }

    /**
     * Sends a chat message. delay fills sMensagemId and text fills sMessage. The handler gets all
     * four arguments.
     */
    public void postDispatchMessage(int i, String rideId, long delay, String text) {
        JSONObject json;

        try {
            Log.i(tag, "setDispatchMessage: " + i + "|" + rideId + "|" + delay + "|" + text);
            json = new JSONObject();
            json.put("sToken", this.token);
            json.put("sCorridaID", rideId);
            json.put("sMensagemId", delay);
            json.put("sMessage", text);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("setDispatchMessage", entity, new MessagesResponseHandler(this.client, i, rideId, delay, text));
    }

    /**
     * Apart from sToken, these body keys have no s prefix. i is sent as CorridaID to the
     * SetAvaliacao endpoint.
     */
    public void postRating(int i, float rate, String msg) {
        JSONObject json;

        try {
            json = new JSONObject();
            json.put("sToken", this.token);
            json.put("CorridaID", i);
            json.put("Pontuacao", rate);
            json.put("Observacao", msg);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("SetAvaliacao", entity, new PlaceResponseHandler(this.client, i, rate, msg));
    }

    /**
     * The fields are nested under ChangeCredicardRequest with lower camel case keys, not the flat
     * s-prefixed style of the dispatch calls.
     */
    public void postChangeCredicard(String rideId, int i, String currentToken, String newUserToken) {
        JSONObject json;

        try {
            json = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("token", this.token);
            request.put("corridaId", rideId);
            request.put("userCardIDentifier", currentToken);
            request.put("newUserCardIDentifier", newUserToken);
            json.put("ChangeCredicardRequest", request);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("setChangeCredicard", entity, new CodeResultHandler(this.client, i, rideId, currentToken, newUserToken));
    }

    /**
     * Only the token and the card's userCardIdentifier are sent, but the handler keeps the whole
     * card.
     */
    public void postRemoveCredicard(int i, CreditCard card) {
        JSONObject json;

        try {
            json = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("token", this.token);
            request.put("userCardIDentifier", card.userCardIdentifier);
            json.put("removeCredicardRequest", request);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("setRemoveCredicard", entity, new CardJsonHandler(this.client, i, card));
    }

    /**
     * The body holds only the ride id; this request is the one in the dispatch family with no
     * token.
     */
    public void postRemoveDispatch(int i, String rideId) {
        JSONObject json;

        try {
            json = new JSONObject();
            json.put("sCorridaID", rideId);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("setRemoveDispatch", entity, new ResultHandler(this.client, i, rideId));
    }

    /**
     * Token plus the business code when it is set. The response goes to a RideListHandler with i.
     */
    public void postLastCorrida(int i) {
        JSONObject json;

        try {
            Log.i(tag, "getLastCorrida: " + i);
            json = new JSONObject();
            json.put("sToken", this.token);
            if (!context.getString(R.string.code_business).equals(""))
                json.put("sCodCoopSS", context.getString(R.string.code_business));
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("getLastCorrida", entity, new RideListHandler(this.client, i));
    }

    /**
     * Same body as postLastCorrida, sent to getLastOS.
     */
    public void postLastOs(int i) {
        JSONObject json;

        try {
            Log.i(tag, "getLastOS: " + i);
            json = new JSONObject();
            json.put("sToken", this.token);
            if (!context.getString(R.string.code_business).equals(""))
                json.put("sCodCoopSS", context.getString(R.string.code_business));
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("getLastOS", entity, new RideDetailHandler(this.client, i));
    }

    /**
     * Does not call postJson: the JSON object itself is passed to client.setCreditCard with i and
     * the card. The birthday becomes a date literal of epoch milliseconds; for example, 0 gives
     * \/Date(0-0000)\/. Coordinates held as strings are parsed after a comma separator is turned
     * into a dot, so -23,55 becomes -23.55. A NumberFormatException or a null field is not a
     * JSONException and reaches the caller.
     */
    public void postCredicard(int i, CreditCard card) {
        JSONObject json;

        try {
            json = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("token", this.token);
            request.put("creditCardBrand", UrlUtils.encodeBrand(card.brand));
            request.put("creditCardNumber", card.number);
            request.put("expMonth", card.expiryMonth);
            request.put("expYear", card.expiryYear);
            request.put("holderName", card.holderName);
            request.put("securityCode", card.securityCode);
            request.put("cpf", card.cpf);
            request.put("birthday", "\\/Date(" + card.birthDate.getTime() + "-0000)\\/");
            request.put("latitude", Double.parseDouble(card.latitude.replace(",", ".")));
            request.put("longitude", Double.parseDouble(card.longitude.replace(",", ".")));
            json.put("credicardRequest", request);
            this.client.setCreditCard(i, card, json);
        } catch (JSONException e) {
        }
    }

    /**
     * userToken and deviceId are parsed as the latitude and longitude after comma-to-dot
     * replacement, and amount is sent unchanged as value. A non-numeric string throws a
     * NumberFormatException past the JSONException catch.
     */
    public void postCredicardPayment(int i, String rideId, String userToken, String deviceId, String amount) {
        JSONObject json;

        try {
            json = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("token", this.token);
            request.put("corridaID", rideId);
            request.put("value", amount);
            request.put("latitude", Double.parseDouble(userToken.replace(",", ".")));
            request.put("longitude", Double.parseDouble(deviceId.replace(",", ".")));
            json.put("credicardPaymentRequest", request);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("setCredicardPayment", entity, new TokenJsonHandler(this.client, i, rideId, amount, userToken, deviceId));
    }

    /**
     * Filter and coordinates are sent as given, plus the business code when it is set.
     */
    public void postListBusinessName(String filter, int i, String lat, String lng) {
        JSONObject json;

        try {
            Log.i(tag, "getListBusinessName: " + i + "|" + filter);
            json = new JSONObject();
            json.put("sFilter", filter);
            if (!context.getString(R.string.code_business).equals(""))
                json.put("sCodCoopSS", context.getString(R.string.code_business));
            json.put("sLatitude", lat);
            json.put("sLongitude", lng);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("getListBusinessName", entity, new StopListHandler(this.client, i, filter, lat, lng));
    }

    /**
     * Looks up a single entry by its code, sent as sCode, with coordinates. The handler gets all
     * four arguments.
     */
    public void postBusinessName(String targetType, int i, String lat, String lng) {
        JSONObject json;

        try {
            json = new JSONObject();
            json.put("sCode", targetType);
            if (!context.getString(R.string.code_business).equals(""))
                json.put("sCodCoopSS", context.getString(R.string.code_business));
            json.put("sLatitude", lat);
            json.put("sLongitude", lng);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("getBusinessName", entity, new RequiredFieldsHandler(this.client, i, lat, lng, targetType));
    }

    /**
     * The request object goes under the same wrapper key that the contract lookup uses. costCenter
     * is sent as nameCC, and the FormData's name is sent as code.
     */
    public void postListCompanyCC(int i, FormData targetType, String costCenter) {
        JSONObject json;

        try {
            Log.i(tag, "getListCompanyCC: " + i + "|" + targetType);
            json = new JSONObject();
            JSONObject filter = new JSONObject();
            if (!context.getString(R.string.code_business).equals(""))
                filter.put("codTelletec", context.getString(R.string.code_business));
            filter.put("code", targetType.name);
            filter.put("nameCC", costCenter);
            json.put("getListCompanyCCContractRequest", filter);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("getListCompanyCC", entity, new CompanyCostCenterHandler(this.client, targetType, i, costCenter));
    }

    /**
     * lang is the name of the language enum in the global vehicle state, so that state must be set
     * before this call.
     */
    public void postLocationToEmail(String email, int i, String lat, String lng) {
        JSONObject json;

        try {
            json = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("token", this.token);
            request.put("email", email);
            request.put("latitude", lat);
            request.put("longitude", lng);
            request.put("lang", App.appState.vehicle.language.name());
            json.put("LocationToEmailRequest", request);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("SendLocationToEmail", entity, new MessageResultHandler(this.client, i, email, lat, lng));
    }

    /**
     * The business code is always sent here, even when empty, unlike the conditional puts
     * elsewhere. i is sent as sCarType, and the handler gets only the coordinates.
     */
    public void postVtrsPerimeter(int i, String lat, String lng) {
        JSONObject json;

        try {
            json = new JSONObject();
            json.put("sLat", lat);
            json.put("sLng", lng);
            json.put("sCodCoopSS", context.getString(R.string.code_business));
            json.put("sCarType", i);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("getVtrsPerimeter", entity, new TaxiMarkersHandler(this.client, lat, lng));
    }

    /**
     * Calls getParameters with area and codEmpresa empty. returnPrice decides whether the payment
     * list is requested, and the cancel reason list is always requested. i and i2 both go to the
     * handler.
     */
    public void postAreaInfo(int i, int i2, int carType, String lat, String lng, boolean returnPrice) {
        JSONObject json;

        try {
            json = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("token", this.token);
            request.put("codTelletec", context.getString(R.string.code_business));
            request.put("latitude", lat);
            request.put("longitude", lng);
            request.put("area", "");
            request.put("codEmpresa", "");
            request.put("formaPgtoList", returnPrice);
            request.put("motivoCancelamentoList", true);
            request.put("carType", carType);
            request.put("lang", App.appState.vehicle.language.name());
            json.put("parametersRequest", request);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("getParameters", entity, new PriceTableJsonHandler(this.client, i, i2, lat, lng, returnPrice, carType));
    }

    /**
     * The nested request holds the token, the ride id and the radio id, and the handler gets all
     * of them with i.
     */
    public void postRadio(int i, int radio, String rideId) {
        JSONObject json;

        try {
            json = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("token", this.token);
            request.put("corridaId", rideId);
            request.put("radioId", radio);
            json.put("radioRequest", request);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("setRadio", entity, new CodeMessageJsonHandler(this.client, i, rideId, radio));
    }

    /**
     * The FormData's name is sent as code and its notes as nameCC, and costCenter becomes
     * nameCCContract.
     */
    public void postListCompanyCCContract(final int i, final FormData targetType, final String costCenter) {
        JSONObject json;

        try {
            Log.i(tag, "getListCompanyCCContract: " + i + "|" + targetType);
            json = new JSONObject();
            JSONObject request = new JSONObject();
            if (!context.getString(R.string.code_business).equals(""))
                request.put("codTelletec", context.getString(R.string.code_business));
            request.put("code", targetType.name);
            request.put("nameCC", targetType.notes);
            request.put("nameCCContract", costCenter);
            json.put("getListCompanyCCContractRequest", request);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("getListCompanyCCContract", entity, new ContractCostCenterHandler(this.client, targetType, i, costCenter));
    }

    /**
     * Coordinates go in as JSON numbers; the business code is always sent.
     */
    public void postRadioList(int i, double lat, double lng) {
        JSONObject json;
        try {
            json = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("token", this.token);
            request.put("codTelletec", context.getString(R.string.code_business));
            request.put("latitude", lat);
            request.put("longitude", lng);
            json.put("radioListRequest", request);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("getRadioList", entity, new PlacesResponseHandler(this.client, i, lat, lng));
    }

    /**
     * No token is sent. The origin comes from the area's start and the destination from its end; a
     * null area or a null point throws a NullPointerException, which reaches the caller.
     */
    public void postTxOnDiscount(int i, MapArea area) {
        JSONObject json;

        try {
            json = new JSONObject();
            JSONObject request = new JSONObject();
            LatLng start = area.start;
            LatLng end = area.end;
            request.put("originLatitude", start.latitude);
            request.put("originLongitude", start.longitude);
            request.put("destinyLatitude", end.latitude);
            request.put("destinyLongitude", end.longitude);
            request.put("codTelletec", context.getString(R.string.code_business));
            json.put("txOnDiscountAllowedRequest", request);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("GetTxOnDiscountAllowed", entity, new DiscountResponseHandler(this.client, i, area));
    }

    /**
     * Uses the same start-to-origin and end-to-destination mapping as postTxOnDiscount, adds the
     * token, and sends the fields under FormaPgtoListRequest.
     */
    public void postFormaPgto(int i, MapArea area) {
        JSONObject json;

        try {
            json = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("token", this.token);
            LatLng start = area.start;
            LatLng end = area.end;
            request.put("latitude", start.latitude);
            request.put("longitude", start.longitude);
            request.put("latitudeDestino", end.latitude);
            request.put("longitudeDestino", end.longitude);
            request.put("codTelletec", context.getString(R.string.code_business));
            json.put("FormaPgtoListRequest", request);
        } catch (JSONException e) {
            return;
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
        }
        this.client.postJson("getFormaPgtoList", entity, new OffersListHandler(this.client, i, area));
    }

    /**
     * Hides a visible dialog and writes only state. After this, currentDialogState returns null,
     * so a caller that wants the dialog restored must read the state before writing the parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (this.dialog != null && this.dialog.isShowing())
            this.dialog.hide();
        parcel.writeInt(this.state);
    }

    /**
     * Restores only state. Other fields keep their defaults (listeners an empty list, busy false,
     * the rest null) until attach fills them.
     */
    public ActionController(final Parcel parcel) {
        this.state = parcel.readInt();
    }

    /**
     * Rebuilds instances through the parcel constructor; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<ActionController> CREATOR = new Creator<ActionController>() {
        @Override
        public ActionController createFromParcel(Parcel parcel) {
            return new ActionController(parcel);
        }

        @Override
        public ActionController[] newArray(int size) {
            return new ActionController[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Calls onCleared with result on each registered listener.
     */
    public static void notifyItemEvent(ActionController controller, TaxiCallback.CallbackResult result, Object item) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onCleared(result);
        }
    }

    /**
     * Calls onAccepted with result on each registered listener.
     */
    public static void notifyCancelEvent(ActionController controller, TaxiCallback.CallbackResult result) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onAccepted(result);
        }
    }

    /**
     * Passes result, title and message to each listener's onAlert.
     */
    public static void notifyPairEvent(ActionController controller, TaxiCallback.CallbackResult result, String title, String message) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onAlert(result, title, message);
        }
    }

    /**
     * Passes result and data to each listener's onPayload.
     */
    public static void notifyDataEvent(ActionController controller, TaxiCallback.CallbackResult result, Object data) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onPayload(result, data);
        }
    }

    /**
     * Passes result and the raw list to each listener's onDispatchList.
     */
    public static void notifyListEvent(ActionController controller, TaxiCallback.CallbackResult result, ArrayList list) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onDispatchList(result, list);
        }
    }

    /**
     * Calls onRemoved with result on each registered listener.
     */
    public static void notifyUpdateEvent(ActionController controller, TaxiCallback.CallbackResult result, Object data) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onRemoved(result);
        }
    }

    /**
     * Gives o to each listener's onObject; result is not forwarded.
     */
    public static void notifyObjectEvent(ActionController controller, TaxiCallback.CallbackResult result, Object o) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onObject(o);
        }
    }

    /**
     * Calls onHide on each registered listener with no arguments.
     */
    public static void notifyResetEvent(ActionController controller, TaxiCallback.CallbackResult result) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onHide();
        }
    }

    /**
     * Calls onFailed with result on each registered listener.
     */
    public static void notifyFailEvent(ActionController controller, TaxiCallback.CallbackResult result) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onFailed(result);
        }
    }

    /**
     * Gives the string to each listener's onMessage.
     */
    public static void notifyStringEvent(ActionController controller, String ride) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onMessage(ride);
        }
    }

    /**
     * Passes result and message to each listener's onResponse.
     */
    public static void notifyTextEvent(ActionController controller, TaxiCallback.CallbackResult result, String message) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onResponse(result, message);
        }
    }

    /**
     * Calls onRequested with result on each registered listener.
     */
    public static void notifyLoadedEvent(ActionController controller, TaxiCallback.CallbackResult result) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onRequested(result);
        }
    }

    /**
     * Passes result and both strings, in the same order, to each listener's onDetails.
     */
    public static void notifyStringPairEvent(ActionController controller, TaxiCallback.CallbackResult result, String detail, String str) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onDetails(result, detail, str);
        }
    }

    /**
     * Calls onReset on each registered listener with no arguments.
     */
    public static void notifyTickEvent(ActionController controller, TaxiCallback.CallbackResult result, Object item) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onReset();
        }
    }

    /**
     * Passes result and the index to each listener's onProgress.
     */
    public static void notifyIndexEvent(ActionController controller, TaxiCallback.CallbackResult result, int index) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onProgress(result, index);
        }
    }

    /**
     * Calls onRated with result on each registered listener.
     */
    public static void notifyStatusEvent(ActionController controller, TaxiCallback.CallbackResult result, Object bundle) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onRated(result);
        }
    }

    /**
     * Calls onTimedOut with result on each registered listener.
     */
    public static void notifyCompleteEvent(ActionController controller, TaxiCallback.CallbackResult result) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onTimedOut(result);
        }
    }

    /**
     * Passes result and bundle to each listener's onSaved.
     */
    public static void notifyResultEvent(ActionController controller, TaxiCallback.CallbackResult result, Object bundle) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onSaved(result, bundle);
        }
    }

    /**
     * Calls onLogout on each registered listener with no arguments.
     */
    public static void notifyPauseEvent(ActionController controller, TaxiCallback.CallbackResult result, Object o) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onLogout();
        }
    }

    /**
     * Passes result and the Integer, which may be null, to each listener's onCount.
     */
    public static void notifyIntegerEvent(ActionController controller, TaxiCallback.CallbackResult result, Integer myInt) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onCount(result, myInt);
        }
    }

    /**
     * Passes result and bundle to each listener's onChanged.
     */
    public static void notifyValueEvent(ActionController controller, TaxiCallback.CallbackResult result, Object bundle) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onChanged(result, bundle);
        }
    }

    /**
     * Calls onSucceeded with result on each registered listener.
     */
    public static void notifyBooleanEvent(ActionController controller, TaxiCallback.CallbackResult result, boolean value) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onSucceeded(result);
        }
    }

    /**
     * Calls onStatusChanged with result on each registered listener.
     */
    public static void notifyDoneEvent(ActionController controller, TaxiCallback.CallbackResult result) {
        for (TaxiCallback listener : controller.listeners) {
            listener.onStatusChanged(result);
        }
    }
}
