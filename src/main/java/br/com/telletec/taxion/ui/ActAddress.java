/*
 * Activity for choosing addresses in one of four modes, picked by the integer "typeScreen" extra.
 * Screen 1 picks an origin, a destination and optional waypoints. Screens 2 and 3 confirm a single
 * boarding point on the map. Screen 4 edits a home or work address. onCreate binds the views and
 * wires the listener objects, each built with a reference to this activity, so shared state lives
 * in the public fields. It then restores state from either the intent extras or the saved bundle
 * and sets up the panels for the screen type. switchPanel toggles between the list panel and the
 * map panel, and finishWithResult returns the chosen addresses to the caller.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.model.ClsCustomRelativeLayout;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import adapters.AddressListAdapter;
import adapters.DestinationAdapter;
import app.login.ActionController;
import app.login.FavoriteController;
import app.login.LocationController;
import app.model.Favorite;
import app.model.FavoriteRecord;
import app.model.Place2;
import app.model.Session;
import app.model.TaskState;
import app.listeners.AddressCallback;
import app.listeners.AddressClearClickListener;
import app.listeners.AddressClearListener;
import app.listeners.AddressClearListener2;
import app.listeners.AddressClickListener;
import app.listeners.AddressClickListener2;
import app.listeners.AddressDialogListener;
import app.listeners.AddressFetchListener;
import app.listeners.AddressFocusListener;
import app.listeners.AddressFocusListener2;
import app.listeners.AddressItemClickListener;
import app.listeners.AddressItemLongClickListener;
import app.listeners.AddressLocateTask;
import app.listeners.AddressPanelListener;
import app.listeners.AddressPickClickListener;
import app.listeners.AddressPlaceClickListener;
import app.listeners.AddressPlaceClickListener2;
import app.listeners.AddressRemoveClickListener;
import app.listeners.AddressSearchClickListener;
import app.listeners.AddressSearchTextWatcher;
import app.listeners.AddressSearchWatcher;
import app.listeners.AddressSuggestionTask;
import app.listeners.AddressUpdateTask;
import app.listeners.ButtonStateRunnable;
import app.listeners.DemoAddressCallback;
import app.listeners.MapReadyCallback;
import app.listeners.NoOpServiceListener;
import app.listeners.SetTextRunnable2;
import app.listeners.SuspensionDialog;
import app.listeners.WaypointsVisibilityRunnable;
import app.net.AppUtils;
import maps.CameraUpdateFactory;
import maps.GoogleMap;

/**
 * Every listener, task and runnable registered here takes this activity in its constructor, which
 * is why the fields are public rather than private.
 */
public class ActAddress extends AppCompatActivity {

    /**
     * Filled from request code 1005 results and returned as "waypoints" when the screen closes
     * with both endpoints set. The list is saved in onSaveInstanceState and restored in onCreate
     * when the activity is recreated.
     */
    public final ArrayList<Place2> waypoints = new ArrayList<>();
    /**
     * switchPanel shows favoriteLayout and mapLayout alternately and hides placeLayout in both
     * branches.
     */
    public RelativeLayout favoriteLayout;
    public RelativeLayout placeLayout;
    public RelativeLayout mapLayout;
    public boolean ready = true, searchEnabled = true;
    /**
     * screenType 1 is the trip screen, 2 and 3 use the boarding title, and 4 edits a favorite.
     * action 1 targets the origin field and 2 the destination field. In screen 4, action 4 selects
     * the home title and any other value the work title.
     */
    public int screenType, action;
    public DestinationAdapter placesAdapter;
    /**
     * Start position from the intent. On screen 1, null skips the nearest-favorite lookup and
     * sends focus to the origin field; on screens 2 and 4 it is passed to geocodeRetry.
     */
    public LatLng position;
    public EditText addressInput, originInput, destinyInput, waypoint1Input, waypoint2Input;
    public PlacesClient placesClient;
    public GoogleMap map;
    /**
     * A fresh start sets both baseAddress and auxAddress from the "aux" extra. When a result for
     * request code 1002 arrives, baseAddress supplies the id, and on screen 4 the label, for the
     * new auxAddress.
     */
    public Place2 baseAddress, auxAddress, origin, destiny;
    public ActionController dispatchController;
    public LocationController locationController;
    public FavoriteController favoriteController;
    public AddressListAdapter favoritesAdapter;
    public ClsCustomRelativeLayout baseMap;
    public RelativeLayout homeButton, workButton, mapButton;
    public ImageView destinyClear, originClear, searchIcon, addWaypointsIcon, waypoint1Clear, waypoint2Clear;
    public final String logTag = "ActAddress";
    public ListView placeList, favoriteList;
    public Button confirmButton;
    public SuspensionDialog dialog;
    /**
     * Saved and restored with the instance state; a restored MAP value reopens the map panel at
     * the end of onCreate.
     */
    public ScreenMode screenMode = ScreenMode.MAIN;
    /**
     * switchPanel cancels the previous Timer before creating a new one, so at most one locate task
     * scheduled there is pending at a time.
     */
    public Timer searchTimer;
    public static final int DEFAULT_INDEX = 0;

    public enum ScreenMode { MAIN, MAP }

    /**
     * Builds a new adapter on every call from whatever favoriteController.loadFavorites returns.
     * Any exception is only logged, so a failed load leaves the list with its previous adapter.
     */
    public final void loadFavorites() {
        try {

            favoritesAdapter = new AddressListAdapter(
                            getApplicationContext(),
                            favoriteController.loadFavorites());

            favoriteList.setAdapter(favoritesAdapter);

        }catch (Exception e){

            Log.e(logTag,"loadDataFavorite: " + e.getMessage());

        }
    }

    /**
     * Posted to the UI thread because it replaces a view's adapter. Each call creates a fresh
     * DestinationAdapter backed by placesClient, so a later call discards the earlier predictions.
     */
    public final void loadPlacesAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    placesAdapter = new DestinationAdapter(ActAddress.this, placesClient, true);

                    // listener is a static field on DestinationAdapter, so the callback set by the
                    // latest call is the one every adapter reaches.
                    DestinationAdapter.listener = new DestinationAdapter.PredictionListener() {
                        @Override
                        public void onFavorite(final AutocompletePrediction aux) {
                            // Queues the suggestion handling back onto the UI thread with the
                            // chosen prediction.
                            runOnUiThread(new AddressSuggestionTask(ActAddress.this, aux));
                        }
                    };
                    placeList.setAdapter(placesAdapter);
                } catch (Exception e) {
                    Log.e(logTag, "loadDataRequiredFields: " + e.getMessage());
                }
            }
        });
    }


    /**
     * runOnUiThread runs the change immediately when already on the UI thread and queues it
     * otherwise, so callers on any thread can use this.
     */
    public final void setLocatingText(final EditText inp, final String txt){
        runOnUiThread(new SetTextRunnable2(inp, txt));
    }

    /**
     * The flag works inverted against the views: true hides lineMap and btnMap, and false shows
     * them.
     */
    public static void setMapVisible(ActAddress screen, boolean visibility){
       if(visibility){

           screen.findViewById(R.id.lineMap).setVisibility(View.GONE);
           screen.findViewById(R.id.btnMap).setVisibility(View.GONE);

       } else {

           screen.findViewById(R.id.lineMap).setVisibility(View.VISIBLE);
           screen.findViewById(R.id.btnMap).setVisibility(View.VISIBLE);

       }

    }

    /**
     * state true opens the map panel. It hides the keyboard, labels the box from action (1 origin,
     * 2 destination, any other value keeps the label) and swaps the origin/destination box for the
     * single address box. containsKey additionally starts a location lookup. state false returns
     * to the favorites list.
     */
    public final void switchPanel(boolean state, final boolean containsKey) {
        if (state) {
            AppUtils.hideKeyboard(App.instance, addressInput);
                    if (action == 1)
                        ((TextView) findViewById(R.id.lblAddress)).setText(getString(R.string.lbl_hint_origin));
                    else if (action == 2)
                        ((TextView) findViewById(R.id.lblAddress)).setText(getString(R.string.lbl_hint_destination));
                    favoriteLayout.setVisibility(View.GONE);
                    placeLayout.setVisibility(View.GONE);
                    mapLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.lytOriginDestiny).setVisibility(View.GONE);
                    findViewById(R.id.lytBoxAddress).setVisibility(View.VISIBLE);
                    if(containsKey){
                        // Captures screenType as it is now, so the task sees the value from the
                        // moment it was scheduled.
                        final int fix = screenType;
                         if (searchTimer != null) searchTimer.cancel();
                         searchTimer = new Timer();
                         // A delay of 0 runs the task at once, but on the Timer's own background
                         // thread, not the UI thread.
                         searchTimer.schedule(new AddressLocateTask(ActAddress.this, fix), 0);
                    }
                } else {
                    // List mode: focus goes to originInput only when action is 1; every other
                    // action, including 2, focuses destinyInput.
                    favoriteLayout.setVisibility(View.VISIBLE);
                    placeLayout.setVisibility(View.GONE);
                    mapLayout.setVisibility(View.GONE);
                    findViewById(R.id.lytOriginDestiny).setVisibility(View.VISIBLE);
                    findViewById(R.id.lytBoxAddress).setVisibility(View.GONE);
                (action == 1 ? originInput : destinyInput).requestFocus();
                }
    }

    /**
     * selected false always cancels. Screen 3 returns typeScreen, recalculate and aux; screen 4
     * returns only aux. Every other screen needs both origin and destiny. Example: origin set but
     * destiny null shows the dialog and returns without finishing, leaving the fields untouched.
     */
    public final void finishWithResult(final int recalculate, boolean selected) {
        if (selected) {
            if (screenType == 3) {

                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putInt("typeScreen", screenType);
                args.putInt("recalculate", recalculate);
                args.putParcelable("aux", auxAddress);
                intent.putExtras(args);

                // -1 is the value of RESULT_OK.
                setResult(-1, intent);

            } else if(screenType == 4){

                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putParcelable("aux", auxAddress);
                intent.putExtras(args);
                setResult(-1, intent);

            } else {

                if (origin == null || destiny == null) {

                    // A missing origin also switches the target back to the origin field. It
                    // clears that field and reloads predictions so the user can pick again.
                    if (origin == null) {

                        action = 1;
                        originInput.setText("");
                        loadPlacesAdapter();
                        originInput.requestFocus();

                    }

                    // No primary button; only the secondary one, labelled OK, is shown.
                    showDialog(getString(R.string.msg_solicitation_25), -1, null,getString(R.string.lbl_ok));
                    return;

                }

                Intent intent = new Intent();
                Bundle args = new Bundle();
                args.putInt("typeScreen", screenType);
                args.putParcelable("origin", origin);
                args.putParcelable("destiny", destiny);
                args.putSerializable("waypoints", waypoints);
                intent.putExtras(args);

                setResult(-1, intent);
            }

        } else setResult(RESULT_CANCELED);
        // Slides out to the right, mirroring the slide-left entrance in onCreate.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * id names the container whose background changes, and idTxt must be an EditText or the cast
     * throws. An idBkg of 0 removes the background instead of loading a resource.
     */
    @SuppressLint("NewApi")
    public final void setFieldStyle(int id, int idTxt, int idBkg, int idTxtColor) {
        View view = findViewById(id);
        if (idBkg == 0) view.setBackground(null);
        else view.setBackgroundResource(idBkg);
        ((EditText) findViewById(idTxt)).setTextColor(getResources().getColor(idTxtColor));
    }

    /**
     * Back on the map panel of screens 1 and 2 returns to the list and consumes the key. Anywhere
     * else it cancels the screen. Either way the key is consumed; other keys go to the default
     * handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mapLayout.getVisibility() == View.VISIBLE) {
                if (screenType != 3 && screenType != 4) {
                    screenMode = ScreenMode.MAIN;
                    switchPanel(false, true);
                    return true;
                } else finishWithResult(-1, false);
            } else finishWithResult(-1, false);
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    /**
     * Follows the same rule as the back key: map panel on a screen other than 3 or 4 goes back to
     * the list, and otherwise onBackPressed runs. false is returned in both paths.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        if (mapLayout.getVisibility() == View.VISIBLE) {
            if (screenType != 3 && screenType != 4) {
                screenMode = ScreenMode.MAIN;
                switchPanel(false, true);
                return false;
            }
        }
        onBackPressed();
        return false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        AppUtils.updateLocale();
        setContentView(R.layout.lyt_act_address);
        getSupportActionBar().setTitle(R.string.lbl_hint_address2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Exceptions from the view lookups are ignored, so a missing view leaves its field null
        // and the wiring block below fails.
        try{

            addressInput = findViewById(R.id.txtAddress);
            searchIcon = findViewById(R.id.ivSearch);
            originInput = findViewById(R.id.txtOrigin);
            originClear = findViewById(R.id.ivOriginClear);
            destinyInput = findViewById(R.id.txtDestiny);
            destinyClear = findViewById(R.id.ivDestinyClear);
            placeList = findViewById(R.id.lvPlace);
            favoriteList = findViewById(R.id.lvFavorite);
            baseMap = findViewById(R.id.lytBaseMap);
            favoriteLayout = findViewById(R.id.lytFavorite);
            mapLayout = findViewById(R.id.lytMap);
            placeLayout = findViewById(R.id.lytPlace);
            homeButton = findViewById(R.id.btnHome);
            workButton = findViewById(R.id.btnWork);
            mapButton = findViewById(R.id.btnMap);
            confirmButton = findViewById(R.id.btnConfirm);
            waypoint1Input = findViewById(R.id.txtWaypoints1);
            waypoint1Clear = findViewById(R.id.ivWaypointsClear1);
            waypoint2Input = findViewById(R.id.txtWaypoints2);
            waypoint2Clear = findViewById(R.id.ivWaypointsClear2);
            addWaypointsIcon = findViewById(R.id.ivAddWaypoints);

        }catch (Exception ignore){}

        // The views and listeners share one try, so the first failure stops all remaining wiring
        // and only logs the message.
        try{

            favoriteList.setTextFilterEnabled(true);
            favoriteList.setCacheColorHint(Color.TRANSPARENT);
            favoriteList.setOnItemClickListener(new AddressItemClickListener(this));
            favoriteList.setOnItemLongClickListener(new AddressItemLongClickListener(this));

            placeList.setTextFilterEnabled(true);
            placeList.setCacheColorHint(Color.TRANSPARENT);
            placeList.setOnItemClickListener(itemClickListener);

            originInput.setOnFocusChangeListener(new AddressFocusListener(this));
            originClear.setOnClickListener(new AddressClearListener(this));
            destinyInput.setOnFocusChangeListener(new AddressFocusListener2(this));
            destinyClear.setOnClickListener(new AddressClearClickListener(this));
            originInput.addTextChangedListener(new AddressSearchWatcher(this));
            destinyInput.addTextChangedListener(new AddressSearchTextWatcher(this));
            mapButton.setOnClickListener(new AddressMapClickListener(this));
            confirmButton.setOnClickListener(new AddressConfirmClickListener(this));
            baseMap.setEventChangedListener(new AddressPanelListener(this));
            homeButton.setOnClickListener(new AddressSearchClickListener(this));
            workButton.setOnClickListener(new AddressClickListener(this));
            findViewById(R.id.ivHomeEdit).setOnClickListener(new AddressClickListener2(this));
            findViewById(R.id.ivWorkEdit).setOnClickListener(new AddressPickClickListener(this));
            searchIcon.setOnClickListener(new AddressPlaceClickListener(this));
            addWaypointsIcon.setOnClickListener(new AddressPlaceClickListener2(this));
            waypoint1Clear.setOnClickListener(new AddressClearListener2(this));
            waypoint2Clear.setOnClickListener(new AddressRemoveClickListener(this));

        }catch (Exception e){
            Log.e("", e.getMessage());
        }

        // Created before the branch so the restore path can replace dialog, dispatchController and
        // favoriteController with saved ones. locationController and placesClient are always new.
        dialog = new SuspensionDialog(ActAddress.this, ActAddress.this);
        placesClient = Places.createClient(this);
        dispatchController = new ActionController(ActAddress.this);
        locationController = new LocationController();
        favoriteController = new FavoriteController(this);

        // A fresh start needs intent extras; getExtras() returning null would throw here. "aux"
        // feeds both auxAddress and baseAddress.
        if (bundle == null) {
            Intent intent = getIntent();
            screenType = intent.getExtras().getInt("typeScreen");
            action = intent.getExtras().getInt("action");
            position = intent.getExtras().getParcelable("position");
            auxAddress = intent.getExtras().getParcelable("aux");
            baseAddress = intent.getExtras().getParcelable("aux");
            // The showcase needs all four conditions: settings.visible, screen 1, sendReport, and
            // demoAddress equal to the string "0".
            if(App.appState.settings.visible && screenType == 1 && App.appState.settings.sendReport
                    && App.appState.vehicle.demoAddress.equals("0")) {
                // Showcase overlay highlighting the add-waypoints button
                View view = findViewById(R.id.ivAddWaypoints);
                TapTarget target = TapTarget.forView(view, "");
                target.outerCircleColor(R.color.black);
                target.outerCircleAlpha(0.6F);
                target.titleTextSize(20);
                target.descriptionTextSize(18);
                target.titleTextColor(R.color.white);
                target.descriptionTextColor(R.color.white);
                Typeface typeface = Typeface.SANS_SERIF;
                if (typeface == null) {
                    throw new IllegalArgumentException("Cannot use a null typeface");
                }
                target.titleTypeface(typeface);
                target.descriptionTypeface(typeface);
                target.dimColor(R.color.black);
                target.drawShadow(true);
                target.cancelable(true);
                target.tintTarget(true);
                target.transparentTarget(true);
                target.targetRadius(40);
                DemoAddressCallback callback = new DemoAddressCallback();
                ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                // -1 by -1 is MATCH_PARENT in both dimensions, so the overlay spans the whole
                // decor view.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
                ViewGroup content = (ViewGroup) decorView.findViewById(android.R.id.content);
                decorView.addView(new TapTargetView(this, decorView, content, target, callback), params);
            }
        } else {
            // The app session is restored first, before any object that may read it is rebuilt.
            App.setAppStatus((Session) bundle.getSerializable("appStatus"));
            TaskState state = (TaskState) bundle.getSerializable("dialogMain");
            // An enabled saved dialog in mode 3 is dismissed. Any other enabled state is redrawn
            // with its saved icon flags and then given the full state. A null or disabled state
            // leaves the dialog alone.
            if(state != null) if (state.enabled)
                if(state.mode == 3) dialog.dismiss();
                else {
                    dialog = new SuspensionDialog(ActAddress.this, ActAddress.this);
                    dialog.showWithIcon(state.priority, state.active, state.loading);
                    dialog.setState(state);
                }
            // The deserialized controller has no screen reference, so attach binds it to this
            // activity before use.
            dispatchController = (ActionController) bundle.getSerializable("ctrDisp");
            dispatchController.attach(ActAddress.this, ActAddress.this, null);
            favoriteController = (FavoriteController) bundle.getSerializable("ctrFav");
            action = bundle.getInt("action");
            screenType = bundle.getInt("typeScreen");
            position = bundle.getParcelable("position");
            baseAddress = bundle.getParcelable("addressBase");
            auxAddress = bundle.getParcelable("aux");
            origin = bundle.getParcelable("origin");
            destiny = bundle.getParcelable("destiny");
            screenMode = (ScreenMode) bundle.getSerializable("screen");
            ArrayList<Place2> savedWaypoints = bundle.getParcelableArrayList("waypoints");
            if (savedWaypoints != null) waypoints.addAll(savedWaypoints);

        }

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new MapReadyCallback(ActAddress.this, bundle != null));

        // Screen 1 starts on the destination field, highlighted with the selected style, and fills
        // the home and work buttons from the first recent record of types 1 and 2. Each of those
        // lists needs at least one record, or get(0) throws.
        if (screenType == 1) {
            action = 2;
            destinyInput.requestFocus();
            setFieldStyle(R.id.lytDestiny, R.id.txtDestiny, R.drawable.mol_bottom_cornes_select, R.color.black);
            FavoriteController ctrFav = new FavoriteController(ActAddress.this);
            setFavoriteLabel(1, toAddress(ctrFav.loadRecents(1).get(0)));
            setFavoriteLabel(2, toAddress(ctrFav.loadRecents(2).get(0)));
            // Without a position, focus moves to the origin field instead and the user types the
            // origin.
            if (position == null) {
                loadPlacesAdapter();
                originInput.requestFocus();
            } else if (origin == null) {
                final int fix = screenType;
                final LatLng lastPosition = position;
                setLocatingText(originInput, getString(R.string.lbl_locating));
                ArrayList<Favorite> favorites = favoriteController.loadFavorites();
                for (FavoriteRecord record : favoriteController.loadRecents(-1)) {
                    Favorite favorite = new Favorite();
                    favorite.formattedAddress = record.name;
                    favorite.street = record.street;
                    favorite.number = record.number;
                    favorite.complement = "";
                    favorite.neighborhood = record.neighborhood;
                    favorite.city = record.city;
                    favorite.state = record.state;
                    favorite.latitude = record.latitude;
                    favorite.longitude = record.longitude;
                    favorite.type = 1;
                    favorites.add(favorite);
                }
                // Closest saved address under a distance of 150 from the current position
                double nearestDistance = 0.0;
                Favorite nearestFavorite = null;
                for (Favorite favorite : favorites) {
                    // Coordinates are stored as text that may use a comma decimal separator, so
                    // "-23,5" becomes -23.5 before parsing. The distance uses float precision.
                    double distance = AppUtils.haversineDistance((float) lastPosition.latitude, (float) lastPosition.longitude,
                            Float.parseFloat(favorite.latitude.replace(",", ".")),
                            Float.parseFloat(favorite.longitude.replace(",", ".")));
                    if (distance < 150.0 && (nearestFavorite == null || distance < nearestDistance)) {
                        nearestFavorite = favorite;
                        nearestDistance = distance;
                    }
                }
                // The copy carries id, text fields and location, but not complement or type.
                Place2 nearestPlace = null;
                if (nearestFavorite!=null) {
                    nearestPlace = new Place2();
                    nearestPlace.id = nearestFavorite.id;
                    nearestPlace.formattedAddress = nearestFavorite.formattedAddress;
                    nearestPlace.street = nearestFavorite.street;
                    nearestPlace.number = nearestFavorite.number;
                    nearestPlace.neighborhood = nearestFavorite.neighborhood;
                    nearestPlace.city = nearestFavorite.city;
                    nearestPlace.state = nearestFavorite.state;
                    nearestPlace.location = new LatLng(Double.parseDouble(nearestFavorite.latitude.replace(",", ".")),
                                                       Double.parseDouble(nearestFavorite.longitude.replace(",", ".")));
                }
                // A nearby saved address becomes the origin at once; otherwise the position is
                // reverse-geocoded through geocodeRetry.
                if(nearestPlace!=null) {
                    origin = nearestPlace;
                    originInput.setText(nearestPlace.getDisplayAddress(true));
                }
                else locationController.geocodeRetry(fix, lastPosition);
            }
            loadFavorites();

        } else if (screenType == 2) {
            getSupportActionBar().setTitle(R.string.lbl_boarding);
            confirmButton.setText(getString(R.string.lbl_lets_go));
            switchPanel(true, false);
            addressInput.setText(auxAddress.getDisplayAddress(true));
            if(destiny == null){
                final int fix = screenType;
                final LatLng lastPosition = position;
                locationController.geocodeRetry(fix, lastPosition);
            }
            loadFavorites();

        } else if (screenType == 3) {
            getSupportActionBar().setTitle(R.string.lbl_boarding);
            confirmButton.setText(getString(R.string.lbl_lets_go));
            addressInput.setText(auxAddress.getDisplayAddress(true));
            switchPanel(true, false);

        } else if (screenType == 4) {
            getSupportActionBar().setTitle(action == 4 ? R.string.lbl_address_home : R.string.lbl_address_work);
            ((TextView) findViewById(R.id.lblAddress)).setText(getString(R.string.lbl_hint_address));
            findViewById(R.id.txtTit).setVisibility(View.GONE);
            confirmButton.setText(getString(R.string.lbl_save));
            switchPanel(true, false);
            if (auxAddress == null || auxAddress.getDisplayAddress(false).equals(""))  {
                final int fix = screenType;
                final LatLng lastPosition = position;
                locationController.geocodeRetry(fix, lastPosition);
            } else addressInput.setText(auxAddress.getDisplayAddress(false));
        }


        // The waypoints icon is made visible only when sendReport is on; otherwise it keeps its
        // layout visibility.
        if (App.appState.settings.sendReport) addWaypointsIcon.setVisibility(View.VISIBLE);

        // Reopens the map panel after a restore with MAP mode, without starting a locate task.
        if (screenMode == ScreenMode.MAP) switchPanel(true, false);
        loadPlacesAdapter();
        // Listeners are registered last, after the geocodeRetry calls above have been issued.
        dialog.addListener(new AddressDialogListener(ActAddress.this));
        dispatchController.addListener(new NoOpServiceListener());
        locationController.addListener(new AddressCallback(ActAddress.this));
    }

    /**
     * txt is passed to whichever action buttons are shown. A null btn or cancel omits that button.
     */
    public final void showDialog(String mensagem, int txt, String btn, String cancel){
        dialog.showWithIcon(R.drawable.ic_info, false, false);
        dialog.setInfoText(mensagem);
        if(btn != null) dialog.showPrimaryAction(txt, btn);
        if(cancel != null) dialog.showSecondaryAction(txt, cancel);
    }

    /**
     * arg2 is the row position, used as an index into the adapter's current predictions. No text
     * override is passed.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
            fetchPlaceDetails(ActAddress.this, placesAdapter.predictions.get(arg2), null);
        }
    };

    /**
     * Opens another instance in screen type 4, with the current map camera target as its position,
     * so map must already be ready. Request codes 1000 and 1001 are handled in onActivityResult.
     */
    public static void startAddressForResult(ActAddress address, int requestCode, int action, Place2 aux){
        Intent intent = new Intent(App.instance, ActAddress.class);
        intent.putExtra("typeScreen", 4);
        intent.putExtra("action", action);
        intent.putExtra("position", address.map.getCameraPosition().target);
        intent.putExtra("aux", (Parcelable) aux);
        address.startActivityForResult(intent, requestCode);
    }

    /**
     * Type 1 fills the home labels; any other type fills the work labels. Both store aux as the
     * button's tag.
     */
    public final void setFavoriteLabel(int type, Place2 aux) {
        RelativeLayout button;
        if (type == 1) {
            ((TextView) findViewById(R.id.txtHome)).setText(aux.formattedAddress);
            ((TextView) findViewById(R.id.txtSubHome)).setText(aux.getDisplayAddress(false));
            button = homeButton;
        } else {
            ((TextView) findViewById(R.id.txtWork)).setText(aux.formattedAddress);
            ((TextView) findViewById(R.id.txtSubWork)).setText(aux.getDisplayAddress(false));
            button = workButton;
        }
        button.setTag(aux);
    }

    /**
     * Unknown request codes are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // A cancelled home or work edit returns early and keeps the old tag and labels.
                if (resultCode != RESULT_OK) return;
                homeButton.setTag(data.getExtras().getParcelable("aux"));
                setFavoriteLabel(1, (Place2) homeButton.getTag());
                break;
            case 1001:
                if (resultCode != RESULT_OK) return;
                workButton.setTag(data.getExtras().getParcelable("aux"));
                setFavoriteLabel(2, (Place2) workButton.getTag());
                break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    // The chosen place keeps baseAddress's id. On screen 4 it also keeps the base
                    // label, so only the location details change.
                    auxAddress = (Place2) data.getExtras().getParcelable("address");
                    if (baseAddress != null) {
                        auxAddress.id = baseAddress.id;
                        if(screenType == 4) auxAddress.formattedAddress = baseAddress.formattedAddress;
                    }
                    runOnUiThread(new AddressUpdateTask(screenType, auxAddress, ActAddress.this));
                    // Zoom 19 centres closely on the new address; map must be non-null when the
                    // result arrives.
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(auxAddress.location, 19));
                }
                break;
            case 1005:
                if (resultCode == RESULT_OK) {
                    Place2 aux = (Place2) data.getExtras().getParcelable("address");
                    // Waypoints only accumulate here; each OK result appends one and refreshes the
                    // waypoint views.
                    waypoints.add(aux);
                    runOnUiThread(new WaypointsVisibilityRunnable(ActAddress.this));
                }
                break;
        }
    }

    /**
     * Keys must match the restore branch of onCreate. baseAddress is stored under "addressBase",
     * separate from "aux". Both controllers must be Serializable for these puts to work.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable("dialogMain", dialog.state);
        bundle.putSerializable("appStatus", App.appState);
        bundle.putSerializable("ctrDisp", dispatchController);
        bundle.putSerializable("ctrFav", favoriteController);
        bundle.putInt("action", action);
        bundle.putInt("typeScreen", screenType);
        bundle.putParcelable("position", position);
        bundle.putParcelable("addressBase", baseAddress);
        bundle.putParcelable("aux", auxAddress);
        bundle.putParcelable("origin", origin);
        bundle.putParcelable("destiny", destiny);
        bundle.putSerializable("screen", screenMode);
        bundle.putParcelableArrayList("waypoints", waypoints);
    }

    /**
     * Posts the button state change to the UI thread, so it can be called from background
     * callbacks.
     */
    public static void toggleLoading(ActAddress screen, boolean state){

        screen.runOnUiThread(new ButtonStateRunnable(screen, state));

    }

    @Override
    public final void onDestroy() {

        // Marks the location controller busy before the activity goes away.
        if (locationController!=null) locationController.busy = true;
        // A showing dialog is dismissed through dismissQuietly before the window is torn down.
        if (dialog!=null && dialog.isShowing()) dialog.dismissQuietly();
        super.onDestroy();

    }

    /**
     * A null prediction or null place id sends no request. Only a success listener is attached, so
     * a failed fetch produces no callback here, and thrown exceptions are just printed.
     */
    public static void fetchPlaceDetails(ActAddress screen, AutocompletePrediction place, String txt) {
        try {
            FetchPlaceRequest request = null;
            String placeId = place != null ? place.getPlaceId() : null;
            // Requests only these five fields.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                                                          Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS,
                                                          Place.Field.LAT_LNG);
            if (placeId != null) request = FetchPlaceRequest.builder(placeId, placeFields).build();
            if (request!=null) screen.placesClient.fetchPlace(request).addOnSuccessListener(new AddressFetchListener(screen, txt));
        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * name becomes formattedAddress, and comma decimals are converted, so "-46,63" parses as
     * -46.63. A non-numeric or null coordinate makes parsing throw.
     */
    public static Place2 toAddress(FavoriteRecord favorite) {
        Place2 add = new Place2();
        add.id = favorite.id;
        add.formattedAddress = favorite.name;
        add.street = favorite.street;
        add.number = favorite.number;
        add.neighborhood = favorite.neighborhood;
        add.city = favorite.city;
        add.state = favorite.state;
        add.location = new LatLng(Double.parseDouble(favorite.latitude.replace(",", ".")),
                                  Double.parseDouble(favorite.longitude.replace(",", ".")));
        return add;
    }

}
