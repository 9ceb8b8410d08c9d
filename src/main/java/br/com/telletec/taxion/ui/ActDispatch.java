/*
 * Runs the screen that follows one ride and lists past rides. onCreate wires the views and
 * listeners, picks the HERE or the Google map, reads the Ride table into the history list and
 * binds SerDispatch. When a ride id was given it starts polling at once; otherwise the newest ride
 * is followed once the recent rides arrive. startMonitor hands the ride to the service through the
 * SerDisp preferences, and cancelRequest or clearDispatch stop it. Static helpers take the
 * activity as an argument so the listener classes can call them.
 */
package br.com.telletec.taxion.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.mapping.AndroidXMapFragment;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;

import java.util.ArrayList;
import java.util.Timer;

import adapters.HistoryListAdapter;
import app.listeners.AnimationRestarter;
import app.listeners.CountdownTask;
import app.listeners.DetailsClickListener;
import app.listeners.DispatchAnimationRunnable;
import app.listeners.DispatchCallback;
import app.listeners.DispatchCallback2;
import app.listeners.DispatchChatMenuTask;
import app.listeners.DispatchClickListener;
import app.listeners.DispatchClickListener2;
import app.listeners.DispatchClickListener3;
import app.listeners.DispatchClickListener4;
import app.listeners.DispatchDialogClickListener;
import app.listeners.DispatchItemLongClickListener;
import app.listeners.DispatchMapCenterTask;
import app.listeners.DispatchMapClickListener;
import app.listeners.DispatchNoticeClickListener;
import app.listeners.DispatchRefreshRunnable2;
import app.listeners.DispatchRefreshTask;
import app.listeners.DispatchSearchClickListener;
import app.listeners.DispatchSearchClickListener2;
import app.listeners.DispatchStartClickListener;
import app.listeners.DispatchStateListener;
import app.listeners.HistoryClickListener;
import app.listeners.ItemClickListener;
import app.listeners.MapEngineInitListener;
import app.listeners.MapReadyCallback2;
import app.listeners.MarkerSmoothMoveTask;
import app.listeners.OsSelectClickListener;
import app.listeners.PaymentClickListener;
import app.listeners.SuspensionDialog;
import app.login.ActionController;
import app.login.LocationController;
import app.model.AccessState;
import app.model.Address2;
import app.model.DialogConfig;
import app.model.MarkerHolder;
import app.model.Ride;
import app.model.Ride2;
import app.model.ScreenState;
import app.model.SelectionListener;
import app.model.TripParcel;
import app.net.AppUtils;
import app.storage.DatabaseHelper;
import app.storage.RideUserDao;

import maps.GoogleMap;

/**
 * Follows the dispatched ride (status, driver, map, chat, cancel, payment, rating) and lists the
 * ride history. Opened by both main screens and the request form (request 310) with the extras
 * corridaId, typeScreen (C/A/H/P), latitude and longitude; it may return an "address" (Address2).
 * The ride is polled by SerDispatch, whose results reach this screen through DispatchListener.
 */
public class ActDispatch extends AppCompatActivity implements SelectionListener {

    /* Screens that want dispatch events while this ride is followed (ActPayment) */
    public interface DispatchObserver {
    }

    public static DispatchObserver activeInstance;

    public final String tag = "ActDispatch";

    // Data
    public String corridaId;
    public String typeScreen;
    /**
     * The last loaded data of the followed ride. It is saved with the instance state and read for
     * the chat's driver name and photo, which are left empty while it is null.
     */
    public Ride ride;
    public TripParcel currentRide;
    public TripParcel pendingRide;
    /**
     * Filled in place by loadRides. The adapter holds this same list object, so it must be cleared
     * and refilled rather than replaced, then followed by notifyDataSetChanged.
     */
    public final ArrayList<Ride2> history = new ArrayList<>();
    /**
     * Reset to a fresh state whenever another ride is followed or the current one is cleared, so
     * nothing from the previous ride carries over.
     */
    public AccessState rideState = new AccessState();
    public ScreenState dispatchStatus;
    public ScreenState.PanelMode detailsType = ScreenState.PanelMode.GONE;
    public ScreenState.ButtonType footType = ScreenState.ButtonType.ACTION;
    public ScreenState.LoadState layoutType = ScreenState.LoadState.LOADING;
    public ScreenState.DispatchStatus menuType = ScreenState.DispatchStatus.ONGOING;
    /**
     * A dialog waiting for the screen to come back; onResume shows it once and clears it.
     */
    public DialogConfig pendingDialog;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;
    /**
     * Set by cancelRequest once the polling service has been told to stop.
     */
    public boolean cancelMonitor;
    public boolean hasSavedState;
    public boolean timerLoop;
    /**
     * The wait for a car in seconds. setDispatchStep(1) reloads it from the settings, and
     * CountdownTask runs once a second while the wait lasts.
     */
    public int countdown;
    /**
     * The pickup point from the latitude and longitude extras; a missing extra reads as 0.
     */
    public LatLng location;

    // Views
    public TextView statusText, timerText, infoText, osText, scheduledDate, scheduledTime, originText, destinationText;
    public TextView cooperatedNameText, cooperatedPhoneText, coopText, coopPhoneText, vehicleText, brandText, modelText;
    public TextView plateText, ratingText, previsionText, valueText, mapPrevisionText, mapVtrText;
    public ImageView photoImage, loadingImage, statusImage;
    public AnimationDrawable loadingAnimation, statusAnimation;
    public HistoryListAdapter historyAdapter;
    public Menu menu;
    public AlertDialog alertDialog;
    public AlertDialog rideListDialog;
    public SuspensionDialog dialog;
    /**
     * At most one countdown runs at a time. Every path that starts or ends a wait cancels the old
     * Timer first and, except onDestroy, sets this field to null.
     */
    public Timer countdownTimer;

    // Controllers
    public ActionController dispatchController;
    public LocationController routeController;

    // Maps
    public GoogleMap googleMap;
    public Map hereMap;
    public AndroidXMapFragment hereMapFragment;
    public LatLngBounds.Builder boundsBuilder;
    public MarkerHolder taxiMarker;
    /**
     * Both markers are made on the first updateMarkers call and reused afterwards; clearDispatch
     * nulls them so the next call makes new ones.
     */
    public MarkerHolder userMarker;

    // The polling service; its results come back through serviceListener
    public SerDispatch service;
    /**
     * A single final instance, so onDestroy removes from the service the very object that
     * onServiceConnected added.
     */
    public final DispatchListener serviceListener = new DispatchListener(this);
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A host that binds without a binder (no running service) leaves the screen unjoined.
            if (binder instanceof SerDispatch.LocalBinder) {
                service = ((SerDispatch.LocalBinder) binder).getService();
                service.listeners.add(serviceListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropped so that onDestroy does not touch the listener list of a service that is
            // gone.
            service = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.updateLocale();
        setContentView(R.layout.lyt_act_dispatch);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statusText = findViewById(R.id.txtStatus);
        timerText = findViewById(R.id.txtTimer);
        infoText = findViewById(R.id.txtInfo);
        osText = findViewById(R.id.txtOs);
        scheduledDate = findViewById(R.id.txtScheduledDate);
        scheduledTime = findViewById(R.id.txtScheduledTime);
        originText = findViewById(R.id.txtOrigin);
        destinationText = findViewById(R.id.txtDestination);
        cooperatedNameText = findViewById(R.id.txtCooperatedName);
        cooperatedPhoneText = findViewById(R.id.txtCooperatedPhone);
        coopText = findViewById(R.id.txtCoop);
        coopPhoneText = findViewById(R.id.txtCoopPhone);
        vehicleText = findViewById(R.id.txtVehicle);
        brandText = findViewById(R.id.txtBrand);
        modelText = findViewById(R.id.txtModel);
        plateText = findViewById(R.id.txtPlate);
        ratingText = findViewById(R.id.txtRating);
        previsionText = findViewById(R.id.txtPrevision);
        valueText = findViewById(R.id.txtValue);
        mapPrevisionText = findViewById(R.id.txtMapPrevision);
        mapVtrText = findViewById(R.id.txtMapVtr);
        photoImage = findViewById(R.id.ivPhoto);
        loadingImage = findViewById(R.id.ivLoading);
        statusImage = findViewById(R.id.ivStatus);

        // Tapping a text runs what it shows: the status (driver on board) shows where the car is,
        // the phones call, the service order picks a cancel reason, the value pays, "my rides" opens
        // the history.
        statusText.setOnClickListener(new DispatchClickListener3(this));
        cooperatedPhoneText.setOnClickListener(new DispatchSearchClickListener(this));
        coopPhoneText.setOnClickListener(new DispatchSearchClickListener2(this));
        osText.setOnClickListener(new OsSelectClickListener(this));
        valueText.setOnClickListener(new PaymentClickListener(this));
        infoText.setOnClickListener(new DispatchNoticeClickListener(this));
        ratingText.setOnClickListener(new DispatchClickListener2(this));
        destinationText.setOnClickListener(new DispatchClickListener(this));
        originText.setOnClickListener(new DetailsClickListener(this));
        vehicleText.setOnClickListener(new DispatchStartClickListener(this));
        findViewById(R.id.lytMapInfo).setOnClickListener(new DispatchMapClickListener(this));
        statusImage.setOnClickListener(new DispatchClickListener4(this));
        findViewById(R.id.txtHistory).setOnClickListener(new HistoryClickListener(this));

        ListView historyList = findViewById(R.id.lvHistory);
        historyAdapter = new HistoryListAdapter(this, history);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new ItemClickListener(this));
        historyList.setOnItemLongClickListener(new DispatchItemLongClickListener(this));
        // The adapter's listener list is static, so this screen registers here for taps on the row
        // icons and removes itself in onDestroy; otherwise the list would keep holding a finished
        // screen.
        HistoryListAdapter.historyListeners.add(this);

        dialog = new SuspensionDialog(this, this);
        // DispatchCallback2 receives the answers of every dialog shown through this
        // SuspensionDialog, told apart by the codes that the show methods pass.
        dialog.addListener(new DispatchCallback2(this));

        routeController = new LocationController();
        // DispatchCallback listens on this controller, on which updateMarkers requests directions.
        routeController.addListener(new DispatchCallback(this));

        hasSavedState = savedInstanceState != null;
        // A fresh start reads the extras and builds a new controller. A recreated screen takes
        // everything from the bundle written by onSaveInstanceState, under the same keys.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            corridaId = intent.getStringExtra("corridaId");
            typeScreen = intent.getStringExtra("typeScreen");
            location = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
            dispatchController = new ActionController(this);
        } else {
            // The shared App state saved with the screen is put back first, before App.appState is
            // read below.
            App.setAppStatus((app.model.Session) savedInstanceState.getSerializable("appStatus"));
            corridaId = savedInstanceState.getString("corridaId");
            typeScreen = savedInstanceState.getString("typeScreen");
            location = savedInstanceState.getParcelable("location");
            ride = (Ride) savedInstanceState.getSerializable("ride");
            dispatchController = (ActionController) savedInstanceState.getSerializable("ctrDisp");
            // The controller comes back from the bundle, so it is attached to this new activity
            // before any use.
            dispatchController.attach(this, this, null);
        }
        // Added in both branches, once the controller exists.
        dispatchController.addListener(new DispatchStateListener(this));

        // Only one map container is shown. Either map arrives asynchronously through its listener,
        // so hereMap or googleMap stays null until then and updateMarkers returns early in the
        // meantime.
        if (App.appState.settings.canUseHere()) {
            findViewById(R.id.map).setVisibility(View.GONE);
            findViewById(R.id.mapHere).setVisibility(View.VISIBLE);
            hereMapFragment = (AndroidXMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapHere);
            hereMapFragment.init(new MapEngineInitListener(this));
        } else {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new MapReadyCallback2(this));
        }

        loadRides();
        // BIND_AUTO_CREATE creates the service when needed; results reach the screen only after
        // onServiceConnected adds the listener.
        bindService(new Intent(this, SerDispatch.class), connection, Context.BIND_AUTO_CREATE);

        // A given ride is followed at once; the recent rides are fetched in any case (without a
        // given ride the newest one is followed when they arrive, see onRideAccepted).
        setLayoutType(ScreenState.LoadState.LOADING);
        // Applies the default ACTION, which leaves both the value and the rating texts disabled.
        setFootType(footType);
        if (corridaId != null) {
            startMonitor();
        }
        runOnUiThread(new DispatchRefreshRunnable2(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back; the ride and the controller travel
        // as Serializable objects.
        outState.putSerializable("appStatus", App.appState);
        outState.putString("corridaId", corridaId);
        outState.putString("typeScreen", typeScreen);
        outState.putParcelable("location", location);
        outState.putSerializable("ride", ride);
        outState.putSerializable("ctrDisp", dispatchController);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // App.flagF is set here and cleared in onPause.
        App.flagF = true;
        // A dialog that arrived while the screen was away is shown now.
        if (pendingDialog != null) {
            DialogConfig shown = pendingDialog;
            // Cleared before it is shown, so a later resume does not show the same dialog again.
            pendingDialog = null;
            dialog.showWithIcon(shown.icon, false, shown.cancelable);
            dialog.setInfoText(shown.message);
            dialog.showPrimaryAction(shown.positiveStyle, shown.positiveLabel);
            dialog.showSecondaryAction(shown.negativeStyle, shown.negativeLabel);
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        App.flagF = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Timer threads keep running until they are cancelled, so the countdown is stopped before
        // the screen goes.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        HistoryListAdapter.historyListeners.remove(this);
        if (service != null) {
            service.listeners.remove(serviceListener);
        }
        // unbindService throws when the screen is not bound, and that is ignored here.
        try {
            unbindService(connection);
        } catch (Exception ignored) {
        }
        // A dialog still on screen is closed so it does not outlive its activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissQuietly();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dispatch, menu);
        // Kept so other code can reach the items; setMenuType's invalidateOptionsMenu runs this
        // method again, which hides menu_text once more.
        this.menu = menu;
        menu.findItem(R.id.menu_text).setVisible(false);
        runOnUiThread(new DispatchChatMenuTask(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both chat items open the same chat. Without a ride id nothing opens, but the tap still
        // counts as handled.
        if (id == R.id.menu_chat || id == R.id.menu_text) {
            if (corridaId != null) {
                // Without loaded ride data the chat gets an empty name and no photo.
                openChat(corridaId, ride != null ? ride.driversName : "", ride != null ? ride.photo : null);
            }
            return true;
        }
        if (id == android.R.id.home) {
            // A value of 1 closes the screen with RESULT_CANCELED.
            finishWithResult(1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finishWithResult(1);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from payment (12), rating (13) or chat: the list and the ride are read again; after a
        // rating the history is fetched again for its stars.
        loadRides();
        historyAdapter.notifyDataSetChanged();
        // Only request 13, the one openRating uses, fetches the history again.
        if (requestCode == 13) {
            runOnUiThread(new DispatchRefreshRunnable2(this));
        }
        // Redraws from the ride object already held, with the same false flag that showOrder
        // passes for any mode other than 1.
        if (ride != null) {
            runOnUiThread(new DispatchRefreshTask(this, ride, false));
        }
    }

    // ==============================================================================================
    // Ride and history
    // ==============================================================================================

    /**
     * Reads the rides kept in the Ride table, newest first, as history items.
     */
    public final void loadRides() {
        // Cleared first so that a reload never duplicates entries.
        history.clear();
        // The ids are collected and the cursor closed before loadRide runs for each one, so no
        // cursor stays open during those loads.
        ArrayList<String> ids = new ArrayList<>();
        // Opened before the query on DatabaseHelper.database and closed by DatabaseHelper.close
        // after the last load.
        new RideUserDao().open();
        // Highest _id first, so rows with _id 3, 7 and 5 come out as 7, 5, 3.
        Cursor cursor = DatabaseHelper.database.query("Ride", new String[]{"corridaId"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            // The id is read as a number and turned back into text.
            ids.add(String.valueOf(cursor.getInt(0)));
        }
        cursor.close();
        for (String id : ids) {
            Ride item = RideUserDao.loadRide(id);
            // A ride whose data can no longer be loaded is left out of the list.
            if (item == null) {
                continue;
            }
            Ride2 entry = new Ride2();
            entry.code = item.id;
            entry.name = item.driversName;
            entry.photo = item.photo;
            entry.type = item.prog;
            entry.date = item.solicityDate;
            entry.street = item.address;
            entry.number = item.addressNumber;
            entry.neighborhood = item.neighborhood;
            entry.city = item.city;
            // A ride without a destination shows an empty text rather than null.
            entry.destination = item.destiny != null ? item.destiny.name : "";
            entry.rating = item.rating;
            entry.dispatch = item;
            history.add(entry);
        }
        DatabaseHelper.close();
    }

    /** The menu icon of a history row opens its menu. */
    @Override
    public void onSelect(Ride2 entry) {
        // Always opens flow 0, the menu of a finished ride, whichever row was tapped.
        showHistoryMenu(0, entry, this);
    }

    /** The stars of a history row rate the ride. */
    @Override
    public void onDeselect(Ride2 entry) {
        openRating(entry, 1);
    }

    public final Ride2 findHistory(String id) {
        // The first entry with that code wins, entries without a code are skipped, and null comes
        // back when none matches.
        for (Ride2 entry : history) {
            if (entry.code != null && entry.code.equals(id)) {
                return entry;
            }
        }
        return null;
    }

    public final Ride loadOrder(String id) {
        // A null id returns null without asking the controller.
        return id == null ? null : dispatchController.loadRideData(id);
    }

    public final void showOrder(Ride order, int mode) {
        // A null order changes nothing, so the previous ride stays on screen; mode 1 passes true
        // and any other mode passes false.
        if (order != null) {
            ride = order;
            runOnUiThread(new DispatchRefreshTask(this, order, mode == 1));
        }
    }

    /**
     * Follows a ride of the history: SerDispatch polls it from now on.
     */
    public final void startDispatch(Ride2 entry) {
        if (entry == null) {
            return;
        }
        // Set first, because loadOrder is given it and startMonitor writes it for the service.
        corridaId = entry.code;
        ride = loadOrder(corridaId);
        rideState = new AccessState();
        setMenuType(ScreenState.DispatchStatus.ONGOING);
        setLayoutType(ScreenState.LoadState.LOADING);
        startMonitor();
    }

    /**
     * Hands the ride to SerDispatch through its preferences and (re)starts the polling.
     */
    public final void startMonitor() {
        // The token must exist before it is written below.
        dispatchController.ensureToken();
        SharedPreferences.Editor editor = getSharedPreferences("SerDisp", 0).edit();
        editor.putString("token", dispatchController.token);
        editor.putString("corridaId", corridaId);
        // messageId goes back to 0 for each ride that is followed.
        editor.putInt("messageId", 0);
        // commit writes synchronously, so the service started next reads this ride's values.
        editor.commit();
        // Calling startService on a service that is already running delivers another start command
        // to it rather than creating a second instance.
        startService(new Intent(this, SerDispatch.class));
    }

    /**
     * Stops following the current ride.
     */
    public static void cancelRequest(ActDispatch act) {
        act.cancelMonitor = true;
        act.stopService(new Intent(act, SerDispatch.class));
        if (act.countdownTimer != null) {
            act.countdownTimer.cancel();
            act.countdownTimer = null;
        }
    }

    /**
     * Stops following the current ride and forgets it.
     */
    public static void clearDispatch(ActDispatch act) {
        // Polling and the countdown stop first, then every trace of the ride is dropped. With
        // corridaId null, onRideAccepted would follow the newest ride again unless the menu shows
        // the history.
        cancelRequest(act);
        act.ride = null;
        act.corridaId = null;
        act.dispatchStatus = null;
        act.rideState = new AccessState();
        act.taxiMarker = null;
        act.userMarker = null;
        if (act.googleMap != null) {
            act.googleMap.clear();
        }
    }

    /**
     * The recent rides arrived (getLastCorrida): the list is refreshed, and without a given ride
     * the newest one is followed, unless the user opened the list.
     */
    public final void onRideAccepted() {
        loadRides();
        historyAdapter.notifyDataSetChanged();
        // With no given ride, an ONGOING menu and three stored rides, the first entry, the highest
        // _id, is followed. With none stored the screen switches to the history, and because the
        // menu is then HISTORY, later arrivals only refresh the list.
        if (corridaId == null && menuType != ScreenState.DispatchStatus.HISTORY) {
            if (history.size() > 0) {
                startDispatch(history.get(0));
            } else {
                setMenuType(ScreenState.DispatchStatus.HISTORY);
                setLayoutType(ScreenState.LoadState.HISTORY);
            }
        }
    }

    public final void onRideCancelled(ScreenState.PanelMode mode, boolean center) {
        // The wait countdown stops before the panel changes.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        setDetailsType(mode, center);
    }

    /**
     * The ride is gone on the server: the screen says so and closes.
     */
    public final void onCancelledByDriver(int code) {
        // The third argument false makes this dialog not cancelable, as the matching flag in
        // onResume shows.
        dialog.showWithIcon(R.drawable.ic_alert, false, false);
        dialog.finishWithResult(getString(R.string.lbl_no_os_found), 10, 3000, Boolean.TRUE);
    }

    // ==============================================================================================
    // Screen state
    // ==============================================================================================

    /**
     * 1 waits for a car (animation and countdown), 2 stops waiting, 3 waits for a scheduled ride.
     */
    public final void setDispatchStep(int step) {
        // Cancelled on every call, so two countdowns never run at once.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (step == 1) {
            // runOnUiThread runs this at once on the main thread and posts it from any other
            // thread.
            runOnUiThread(new AnimationRestarter(this));
            timerLoop = false;
            // CountdownTask runs first at once (delay 0) and then every 1000 ms, on the Timer's
            // own thread rather than the main thread.
            countdown = App.appState.settings.dispatchCountdown;
            infoText.setText(getString(R.string.msg_dispatch_8));
            countdownTimer = new Timer();
            countdownTimer.schedule(new CountdownTask(this), 0, 1000);
        } else {
            // Any step other than 1, including 3, takes this branch.
            runOnUiThread(new DispatchAnimationRunnable(this));
            timerText.setText("");
            infoText.setText("");
        }
    }

    public final void setLayoutType(ScreenState.LoadState type) {
        layoutType = type;
        // SCHEDULED shows the spinner but hides the timer and the history; only AWAITING_DISPATCH
        // shows the timer, and only HISTORY shows the list.
        boolean waiting = type == ScreenState.LoadState.AWAITING_DISPATCH || type == ScreenState.LoadState.LOADING
                || type == ScreenState.LoadState.SCHEDULED;
        loadingImage.setVisibility(waiting ? View.VISIBLE : View.GONE);
        timerText.setVisibility(type == ScreenState.LoadState.AWAITING_DISPATCH ? View.VISIBLE : View.GONE);
        findViewById(R.id.lvHistory).setVisibility(type == ScreenState.LoadState.HISTORY ? View.VISIBLE : View.GONE);
    }

    public final void setDetailsType(ScreenState.PanelMode mode, boolean center) {
        detailsType = mode;
        // Only the MAP panel with center set triggers centering, and centerMap is then given no
        // point.
        if (mode == ScreenState.PanelMode.MAP && center) {
            centerMap(null);
        }
    }

    public final void setFootType(ScreenState.ButtonType type) {
        footType = type;
        // PAYPAL enables only the value text, RATING only the rating text, and ACTION neither.
        valueText.setEnabled(type == ScreenState.ButtonType.PAYPAL);
        ratingText.setEnabled(type == ScreenState.ButtonType.RATING);
    }

    public final void setMenuType(ScreenState.DispatchStatus type) {
        menuType = type;
        // Rebuilds the menu through onCreateOptionsMenu.
        invalidateOptionsMenu();
    }

    public final void applyStatus(ScreenState state) {
        // Only the message is shown; dispatchStatus is not changed here.
        statusText.setText(state.message);
    }

    // ==============================================================================================
    // Map
    // ==============================================================================================

    public final void centerMap(LatLng center) {
        // Each call makes a new Timer, and the task runs 100 ms later on that Timer's thread, not
        // on the main thread.
        new Timer().schedule(new DispatchMapCenterTask(this, center), 100);
    }

    /**
     * Puts the passenger at (latitude, longitude) and, when known, the car at (taxiLatitude,
     * taxiLongitude); a moving car slides to its new place. The car's distance is asked for.
     */
    public static void updateMarkers(ActDispatch act, double latitude, double longitude, double taxiLatitude,
                                     double taxiLongitude, boolean center) {
        LatLng user = new LatLng(latitude, longitude);
        // A taxi latitude of exactly 0 counts as no position, whatever the longitude is.
        LatLng taxi = taxiLatitude != 0 ? new LatLng(taxiLatitude, taxiLongitude) : null;
        if (App.appState.settings.canUseHere()) {
            // Until the map is ready nothing is drawn, no directions are requested and the map is
            // not centered.
            if (act.hereMap == null) {
                return;
            }
            try {
                // The passenger marker is made on the first call only.
                if (act.userMarker == null) {
                    Image pin = new Image();
                    pin.setImageResource(R.drawable.marker_user_new);
                    MapMarker marker = new MapMarker(new GeoCoordinate(latitude, longitude), pin);
                    act.hereMap.addMapObject(marker);
                    act.userMarker = new MarkerHolder(marker);
                }
                if (taxi != null) {
                    if (act.taxiMarker != null) {
                        // The HERE car marker is replaced at each update, so it jumps to its new
                        // place without animation.
                        act.hereMap.removeMapObject((MapMarker) act.taxiMarker.getMarker());
                    }
                    Image pin = new Image();
                    pin.setImageResource(R.drawable.marker_taxi_new);
                    MapMarker marker = new MapMarker(new GeoCoordinate(taxiLatitude, taxiLongitude), pin);
                    act.hereMap.addMapObject(marker);
                    act.taxiMarker = new MarkerHolder(marker);
                }
            } catch (Exception ignored) {
            }
        } else {
            if (act.googleMap == null) {
                return;
            }
            if (act.userMarker == null) {
                // On the Google map the passenger marker carries the "you" title, while the car
                // marker has none.
                act.userMarker = new MarkerHolder(act.googleMap.addMarker(new MarkerOptions().position(user)
                        .title(act.getString(R.string.lbl_you)).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_user_new))));
            }
            if (taxi != null) {
                if (act.taxiMarker == null) {
                    act.taxiMarker = new MarkerHolder(act.googleMap.addMarker(new MarkerOptions().position(taxi)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_taxi_new))));
                } else {
                    Marker marker = (Marker) act.taxiMarker.getMarker();
                    // new Handler() binds to the calling thread's looper, so this must run on a
                    // thread that has one, such as the main thread.
                    Handler handler = new Handler();
                    // The slide starts from marker.getPosition(), the place where the marker is
                    // currently drawn.
                    handler.post(new MarkerSmoothMoveTask(act, SystemClock.uptimeMillis(), new LinearInterpolator(),
                            taxi, marker.getPosition(), marker, handler, !center));
                }
            }
        }
        if (taxi != null) {
            // Origin and destination go as "lat,lng" text from car to passenger, so a car at
            // -22.9, -43.2 sends "-22.9,-43.2" first.
            act.routeController.requestDirections(0, taxiLatitude + "," + taxiLongitude, latitude + "," + longitude);
        }
        if (center) {
            // Centers on the car, or passes null when the car's place is unknown.
            act.centerMap(taxi);
        }
    }

    // ==============================================================================================
    // Dialogs and other screens
    // ==============================================================================================

    /**
     * History menu of a ride: 0 a finished ride, 1 a ride under way, 2 the ride on screen. The
     * choice is handled by DispatchDialogClickListener.
     */
    public static void showHistoryMenu(int flow, Ride2 entry, ActDispatch act) {
        if (entry == null) {
            return;
        }
        // The item order differs per flow, so DispatchDialogClickListener gets the flow to map a
        // position to its action. Position 0 is "Avaliar" in flows 0 and 2 but "Pedir de novo" in
        // flow 1.
        String[] items;
        if (flow == 0) {
            items = new String[]{"Avaliar", "Remover do histórico", "Acompanhar", "Pedir de novo", act.getString(R.string.lbl_hint_message)};
        } else if (flow == 1) {
            items = new String[]{"Pedir de novo", act.getString(R.string.lbl_hint_message)};
        } else {
            items = new String[]{"Avaliar", "Remover do histórico", "Pedir de novo", act.getString(R.string.lbl_hint_message)};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setItems(items, new DispatchDialogClickListener(flow, entry, act));
        act.alertDialog = builder.create();
        act.alertDialog.show();
    }

    /**
     * Asks whether to open the car's place in a map app (dialog code 10, answered by
     * DispatchCallback2).
     */
    public static void showLocationPrompt(ActDispatch act, LatLng position) {
        // The third argument true lets the user dismiss the dialog.
        act.dialog.showWithIcon(R.drawable.ic_info, false, true);
        act.dialog.setInfoText(act.getString(R.string.lbl_tripulado));
        // Both buttons carry code 10, and the car's position travels with the yes button.
        act.dialog.showPrimaryAction(10, act.getString(R.string.lbl_no));
        act.dialog.setButtonAction(act.getString(R.string.lbl_yes), 10, 2, position);
    }

    /**
     * Yes/no question whose yes (left) answer is handled with the given code by DispatchCallback2.
     */
    public static void showMessageDialog(ActDispatch act, String message, int code) {
        act.dialog.showWithIcon(R.drawable.ic_notice, false, true);
        act.dialog.setInfoText(message);
        // Both answers carry the same code.
        act.dialog.showPrimaryAction(code, act.getString(R.string.lbl_yes));
        act.dialog.showSecondaryAction(code, act.getString(R.string.lbl_no));
    }

    public static void showNoMessageAlert(ActDispatch act) {
        act.dialog.showWithIcon(R.drawable.ic_alert, false, false);
        // Code -1 with no extra, unlike the code 10 and TRUE that onCancelledByDriver passes.
        act.dialog.finishWithResult(act.getString(R.string.lbl_msg_message_bloq), -1, 3000, null);
    }

    /**
     * Confirms the cancel of the ride with the chosen reason (code 3, answered by
     * DispatchCallback2).
     */
    public static void showConfirmDialog(ActDispatch act, int reason) {
        act.dialog.showWithIcon(R.drawable.ic_notice, false, true);
        act.dialog.setInfoText(act.getString(R.string.msg_dispatch_10));
        // The no button carries code 3 as well, but without a reason.
        act.dialog.setButtonAction(act.getString(R.string.lbl_yes), 3, 1, reason);
        act.dialog.showSecondaryAction(3, act.getString(R.string.lbl_no));
    }

    /**
     * Returns the ride's origin to the main screen, which starts a new request from it.
     */
    public static void returnAddress(ActDispatch act, Ride2 entry) {
        Address2 address = new Address2();
        // Street, number, district and city come from the history row itself.
        address.street = entry.street;
        address.houseNumber = entry.number;
        address.district = entry.neighborhood;
        address.city = entry.city;
        Ride order = act.loadOrder(entry.code);
        // State and coordinates exist only in the stored ride, so they stay unset when it cannot
        // be loaded.
        if (order != null) {
            address.state = order.state;
            address.latitude = order.latitude;
            address.longitude = order.longitude;
        }
        Intent data = new Intent();
        data.putExtra("address", address);
        act.setResult(RESULT_OK, data);
        act.finish();
    }

    public final void openChat(String id, String name, byte[] photo) {
        Intent intent = new Intent(this, ActMessage.class);
        intent.putExtra("corridaId", id);
        // The ride is loaded again by id for its status, separately from the ride field.
        Ride order = loadOrder(id);
        // A ride with no status yet hands "", so the chat sends as it does at A.
        intent.putExtra("status", order != null ? order.status : "");
        intent.putExtra("photo", photo);
        startActivity(intent);
    }

    public final void openRating(Ride2 entry, int mode) {
        Intent intent = new Intent(this, ActRating.class);
        intent.putExtra("his", entry);
        intent.putExtra("mode", mode);
        // Request code 13 is the one onActivityResult checks.
        startActivityForResult(intent, 13);
    }

    public final void callPhone(String phone) {
        // Keeps only digits and '+', so "(21) 99999-9999" dials 21999999999. ACTION_DIAL opens the
        // dialer without placing the call, and phone must not be null.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replaceAll("[^0-9+]", ""))));
    }

    /**
     * 0 closes with RESULT_OK, any other value with RESULT_CANCELED.
     */
    public final void finishWithResult(int code) {
        setResult(code == 0 ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
