/*
 * Drives the main map screen of the ride app: it builds the views, restores or creates the login,
 * ride and favorite controllers, and shows either a HERE map or a Google-style map depending on
 * App.appState.settings. Address text goes through geocodeAddress or the HERE discovery callback
 * into App.session, which showAddress renders and setCurrentAddress forwards to the solicitation
 * screen. Other screens are opened with startActivityForResult, and their results are handled in
 * onActivityResult. State is shared through App.appState, App.session and the static fields
 * desconto, taxiType and tipoTelaLigar. Timers started here feed map markers and location
 * refreshes; onPause cancels them and onRestart starts them again.
 */
package br.com.telletec.taxion.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.api.DirectionsClient;
import app.api.LocationResponseHandler;
import app.login.ConfigController;
import app.login.FavoriteController;
import app.login.FavoriteSync;
import app.login.FavoriteSyncCallback;
import app.login.ReverseGeocodeCallback;
import app.login.LocationController;
import app.login.LoginManager;
import app.login.ActionController;
import app.model.Address2;
import app.model.AppConfig;
import app.model.AccountCallback;
import app.model.CreditCard;
import app.model.MapSettings2;
import app.model.PlaceMarker;
import app.model.Session;
import app.model.TaskState;
import app.model.TripParcel;
import app.listeners.AddressFocusListener4;
import app.listeners.AddressSummaryClickListener;
import app.listeners.AvatarUpdateRunnable;
import app.listeners.LocateClickListener;
import app.listeners.MainActionClickListener;
import app.listeners.MainAnimationTask;
import app.listeners.MainButtonClickListener;
import app.listeners.MainCallback;
import app.listeners.MainClickListener;
import app.listeners.MainItemClickListener2;
import app.listeners.MainStartListener;
import app.listeners.MainVisibilityRunnable;
import app.listeners.MainVisibilityRunnable2;
import app.listeners.MapEventHandler;
import app.listeners.MapPositionTask;
import app.listeners.MapRouteListener;
import app.listeners.MapRouteRunnable;
import app.listeners.MapStateListener;
import app.listeners.NoOpClickListener2;
import app.listeners.RefreshTimerTask;
import app.listeners.SaveFavoriteClickListener;
import app.listeners.SearchClickListener;
import app.listeners.SearchDelayTask;
import app.listeners.SuspensionDialog;
import app.listeners.TouchConsumeListener;
import app.listeners.TransparentOptionDialog;
import app.net.ApiClient;
import app.net.AppUtils;
import adapters.DestinationListAdapter;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.model.ClsCustomRelativeLayout;
import br.com.telletec.taxion.util.ClsCustomAutoCompleteTextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.navigation.NavigationView;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.mapping.AndroidXMapFragment;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.search.DiscoveryRequest;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.GeocodeRequest;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.ResultListener;

import maps.CameraUpdateFactory;
import maps.GoogleMap;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Discount and call buttons; setTaxiType enables or disables btnDesconto to match the selected
	 * category.
	 */
	public Button btnDesconto, btnCallTaxi;
	/**
	 * Push kinds carried in the "type" extra of pushReceiver broadcasts; only RIDE, RATING, CHAT
	 * and OS_FINISHED open a screen, and every other value is ignored.
	 */
	public enum PushType {
		MESSAGE, RIDE, REFRESH_RIDE, RATING, REFRESH_RATING, CHAT, REFRESH_CHAT, OS_FINISHED, REFRESH_OS_FINISHED, PHOTO_PERFIL, FAV_REFRESH
	}
	/**
	 * Static, so it outlives a single activity instance; it is also written to the saved-state
	 * bundle and handed to openSolicitation.
	 */
	public static double desconto;

	/**
	 * The ordinal of each constant is sent to rideCtr and to the solicitation screen, so
	 * reordering or inserting constants changes the integers those receivers get.
	 */
	public enum TaxiType {
		NONE, YELLOW, PINK, BLUE, BLACK, CAMIONETA
	}
	/**
	 * RESTART_LOCATION lets onRestart re-run location detection; most returns from other screens
	 * set NONE, so the map keeps the address the user already had.
	 */
	public enum LocationAction {
		RESTART_LOCATION, NONE
	}
	/**
	 * Static selection that setTaxiType writes and the position refresh reads through ordinal();
	 * YELLOW is the default on a fresh process.
	 */
	public static TaxiType taxiType = TaxiType.YELLOW;
	public static int tipoTelaLigar = 0;

	/**
	 * Target of LocateClickListener.
	 */
	public ImageButton btnMyLocation;
	public ClsCustomRelativeLayout layoutMap;
	public ConfigController weakRef;
    /**
     * List that findMarker searches by label; updateTaxiMarkers removes the payload of each entry
     * from the HERE map, and onDestroy drops the list.
     */
    public List<TripParcel> markers;
    /**
     * Saved in and restored from the bundle under "lstMakers"; updateTaxiMarkers stores each
     * created map marker as the payload of the entry at the same index.
     */
    public List<TripParcel> makers;
	public GoogleMap mapa;
    public DestinationListAdapter adapter;
	public DiscoveryRequest discovery;
    /**
     * Final list shared with DestinationListAdapter; DiscoveryCallback clears and refills it on
     * every search, so adapters built over it see the new contents.
     */
    public final ArrayList<PlaceMarker> results = new ArrayList<>();
    public RelativeLayout layoutLocation, lytBoxAddressComplement;
	public Toolbar toolbar;
	public DrawerLayout drawer;
    public NavigationView navigationView;
    public ActionBarDrawerToggle toggle;
	public ImageView ivFavorito;
    public EditText txtBoxAddress, txtBoxComplemento, txtBoxNumero, txtBoxCidade, txtNameFavorite, txtBoxNeighborhood;
    public ClsCustomAutoCompleteTextView txtBoxAddressHere;
	public TextView txtLocation, txtAddress, txtCity;
	public ImageButton imgEditAddress, imgValidAddress;
    public SuspensionDialog dialog;
	public TransparentOptionDialog demoDialog;
	/**
	 * Address and position lookups; onCreate adds MapEventHandler to it, and geocodeAddress and
	 * sendPosition route their requests through it.
	 */
	public LocationController geocoder;
	public LatLng positionRef;
	/**
	 * Built from the vehicle deviceId and initializationVector in both onCreate branches, so
	 * App.appState.vehicle must be set before this activity is created.
	 */
	public ApiClient routeConfig;
	public LoginManager clientCtr;
	public ActionController rideCtr;
	public String sentFrom, stringCorridaID;
	/**
	 * Receives every activity result whose request code matches none of the REQUEST_ constants.
	 */
	public com.facebook.CallbackManager activityHelper;
	/**
	 * Timer for the periodic marker refresh; non-null while running, and onRestart uses null to
	 * decide whether to start it again.
	 */
	public Timer timeUpdateLocation;
	/**
	 * Non-null while a location update is pending; onRestart skips automatic relocation while it
	 * is set.
	 */
	public Timer pendingTimer;
	public boolean demoMode = false;
	public boolean firstStart = true;
	public boolean demoEditMode = false;
	/**
	 * Starts as RESTART_LOCATION so the first onRestart relocates unless a screen was opened in
	 * between.
	 */
	public LocationAction action = LocationAction.RESTART_LOCATION;
	public FavoriteController daoHelper;
	/**
	 * True when the activity was rebuilt from saved state.
	 */
	public boolean statusApp;
	public String source = null;
	public float zoom = 16.0F;
	/**
	 * Holds the inverse of the last setEditMode argument; true while the address-complement box is
	 * shown, and it blocks relocation in onRestart.
	 */
	public boolean visibleLookEditAddress = false;
	/**
	 * Guards the card-registration prompt after login so it opens at most once per activity
	 * instance.
	 */
	public boolean statusDone;
	/**
	 * Reset to (0, 0) after each login result.
	 */
	public LatLng lastPositionDate;
	/**
	 * Timestamp in milliseconds; a fresh start takes the current time, and a rebuild takes the
	 * time at which the state was saved.
	 */
	public long lastOrientation = 0L;
	public AndroidXMapFragment mapHere;
	public Map mMap;

	/**
	 * Marked final like the other lifecycle methods here, so subclasses cannot override them.
	 */
	@Override
	public final void onStart(){
		super.onStart();
	}

	@Override
    public final void onStop(){
		super.onStop();
	}

	/**
	 * Every key written here is read back in onCreate's restore branch, so a key must be renamed
	 * in both places. dialog and clientCtr are dereferenced, so both must exist before the system
	 * saves state.
	 */
	@Override
    public final void onSaveInstanceState(Bundle outState){

    	super.onSaveInstanceState(outState);

		// action is restored on rebuild, so a screen opened just before rotation still suppresses
		// relocation afterwards.
		outState.putSerializable("action", action);
		outState.putSerializable("visibleLookEditAddress", visibleLookEditAddress);
		outState.putSerializable("dialogMain", dialog.state);
		// App.appState and App.session are static, but they are saved too; onCreate keeps
		// whichever Session has the newer lastUpdate.
		outState.putSerializable("appStatus", App.appState);
		outState.putSerializable("address", App.session);
		outState.putSerializable("dialog", clientCtr.getDialogInfo());
		outState.putSerializable("ctrUser", clientCtr);
		outState.putSerializable("ctrDisp", rideCtr);
        outState.putSerializable("sync", sync);
        outState.putSerializable("lstMakers", (Serializable) makers);
        // Stores the save time, not the field's current value.
        outState.putLong("lastOrientation", System.currentTimeMillis());
        outState.putBoolean("viewDemo", demoMode);
        outState.putBoolean("viewDemoEdit", demoEditMode);
        outState.putDouble("desconto", desconto);
        outState.putInt("typeCallScreen", tipoTelaLigar);
        outState.putSerializable("typeCar", taxiType);
		outState.putString("typeScreen", sentFrom);
		outState.putString("corridaID", stringCorridaID);

	}

	/**
	 * Category selector images; setTaxiType sets their highlight background, and setupTaxiButtons
	 * shows the layout that holds them.
	 */
	public ImageView ivTaxi, ivTaxiAmarelo, ivTaxiRosa, ivTaxiAzul, ivTaxiPreto, ivTaxiCam, ivTaxiMototaxi, ivTaxiMotoboy, ivTaxiNormal, ivTaxiTop, ivTaxiNormal2, ivTaxiPet;

	/**
	 * Runs in a fixed order: views, drawer, click listeners and branding first, then controllers
	 * from the bundle or newly built, then map and taxi setup, then listener and receiver
	 * registration. Later steps depend on fields that earlier steps set.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Lets the screen show over the lock screen and keeps the display on while this activity
		// is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// pushSuppressed stays true for the life of this activity and onDestroy sets it back to
		// false. launchCount follows the visible state: 1 here and in onResume, 0 in onPause and
		// onDestroy.
		App.pushSuppressed = true;
		App.launchCount = 1;
		setTitle("");
		AppUtils.updateLocale();
		setContentView(R.layout.act_main);

		// One try covers all the lookups, so an exception stops the remaining assignments and
		// leaves those fields null for the blocks below.
		try {
			ImageButton btnMenu = findViewById(R.id.imgMenu);
			btnMyLocation = findViewById(R.id.imgLocation);
			layoutMap = findViewById(R.id.lytMaps);
			layoutLocation = findViewById(R.id.lytLocation);
			lytBoxAddressComplement = findViewById(R.id.lytBoxAddressComplement);
			txtLocation = findViewById(R.id.txtlocating);
			txtAddress = findViewById(R.id.txtAddress);
			txtCity = findViewById(R.id.txtCity);
			txtBoxAddress = findViewById(R.id.txtBoxAddress);
			txtBoxAddressHere = findViewById(R.id.txtBoxAddressHere);
			txtBoxNumero = findViewById(R.id.txtBoxNumberAddress);
			txtBoxCidade = findViewById(R.id.txtBoxCity);
			txtBoxComplemento = findViewById(R.id.txtBoxComplement);
			txtNameFavorite = findViewById(R.id.txtBoxNameFavorite);
			txtBoxNeighborhood = findViewById(R.id.txtBoxNeighborhood);
			imgEditAddress = findViewById(R.id.imgEdit);
			imgValidAddress = findViewById(R.id.imgValid);
			ivFavorito = findViewById(R.id.ivFavorite);
			btnDesconto = findViewById(R.id.btnCallDesconto);
			btnCallTaxi = findViewById(R.id.btnCallTaxi);
			ivTaxi = findViewById(R.id.ivTaxi);
			ivTaxiAmarelo = findViewById(R.id.ivTaxiYellow);
			ivTaxiRosa = findViewById(R.id.ivTaxiPink);
			ivTaxiAzul = findViewById(R.id.ivTaxiBlue);
			ivTaxiPreto = findViewById(R.id.ivTaxiBlack);
			ivTaxiCam = findViewById(R.id.ivTaxiCamioneta);
			ivTaxiMototaxi = findViewById(R.id.ivTaxiMototaxi);
			ivTaxiMotoboy = findViewById(R.id.ivTaxiMotoboy);
			ivTaxiNormal = findViewById(R.id.ivTaxiNormal);
			ivTaxiTop = findViewById(R.id.ivTaxiTop);
			ivTaxiNormal2 = findViewById(R.id.ivTaxiNormal2);
			ivTaxiPet = findViewById(R.id.ivTaxiPet);
			// imgClear is declared further down; it is the clear button of the address search box.
			imgClear = findViewById(R.id.ivClear);
		}catch( Exception ignored ){}

		try{
			toolbar = findViewById(R.id.toolbar);

			drawer = findViewById(R.id.drawer_layout);
			navigationView = findViewById(R.id.nav_view);
			// The drawer header is child 0 of the navigation view; the name and photo views live
			// inside it.
			View headerView = navigationView.getHeaderView(0);
			ivPhoto = headerView.findViewById(R.id.ivPhoto);
			txtName = headerView.findViewById(R.id.txtUser);
			TextView txtCpf = headerView.findViewById(R.id.txtCpf);
			// Gives the header its own click listener, so taps on it are handled by
			// NoOpClickListener2.
			headerView.setOnClickListener(new NoOpClickListener2());
		}catch(Exception ignored){}

		try {
			setSupportActionBar(toolbar);

			// Links the toolbar's menu icon to the drawer; syncState draws the icon for the
			// current open or closed state.
			toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
			drawer.addDrawerListener(toggle);
			toggle.syncState();

			// Menu taps arrive in onNavigationItemSelected.
			navigationView.setNavigationItemSelectedListener(this);

			// EVENTOS DE CLIQUE
			btnMyLocation.setOnClickListener(new LocateClickListener(this));
			// Each listener gets this activity so it can call back into the public fields and
			// methods here.
			imgEditAddress.setOnClickListener(new MainActionClickListener(this));
			imgValidAddress.setOnClickListener(new AddressSummaryClickListener(this));
			ivFavorito.setOnClickListener(new SaveFavoriteClickListener(this));
			btnCallTaxi.setOnClickListener(new MainStartListener(this));
			btnDesconto.setOnClickListener(new MainButtonClickListener(this));
			ivTaxi.setOnClickListener(new MainYellowClickListener(this));
			ivTaxiAmarelo.setOnClickListener(new MainYellowResetClickListener(this));
			ivTaxiNormal.setOnClickListener(new MainYellowSelectClickListener(this));
			ivTaxiNormal2.setOnClickListener(new MainYellowTapClickListener(this));
			ivTaxiRosa.setOnClickListener(new MainPinkClickListener(this));
			ivTaxiAzul.setOnClickListener(new MainBlueClickListener(this));
			ivTaxiPreto.setOnClickListener(new MainBlackResetClickListener(this));
			ivTaxiCam.setOnClickListener(new MainVanClickListener(this));
			ivTaxiMototaxi.setOnClickListener(new MainYellowPickClickListener(this));
			ivTaxiMotoboy.setOnClickListener(new MainVanSelectClickListener(this));
			ivTaxiTop.setOnClickListener(new MainBlackClickListener(this));
			ivTaxiPet.setOnClickListener(new MainPetClickListener(this));
			txtBoxAddress.setOnClickListener(new MainClickListener(this));
			txtBoxAddressHere.setOnFocusChangeListener(new AddressFocusListener4(this));
			imgClear.setOnClickListener(new SearchClickListener(this));
			txtBoxAddressHere.addTextChangedListener(new AddressTextWatcher(this));
			txtBoxAddressHere.setOnItemClickListener(new MainItemClickListener2(this));
		}catch(Exception ignored){}

		// ADICIONA EVENTO DE TOQUE PARA DESABILITAR MAPA NA TELA DE LIGAR...
		View lockMapView = findViewById(R.id.lockMap);
		// The lockMap overlay absorbs touches while visible; setMapLocked toggles it.
		lockMapView.setOnTouchListener(new TouchConsumeListener());
		// Map state changes reported by the custom map layout go to MapStateListener.
		layoutMap.setEventChangedListener(new MapStateListener(this));

		try{
			// The code_business string picks the branding; only "GP" changes the toolbar
			// background and the drawer header color.
			String background = getString(R.string.code_business);

			switch ( background ) {
				case "GP": {
					// getIdentifier looks up a drawable by name at run time, so a renamed resource
					// is not caught at compile time.
					int resId = getResources().getIdentifier("master_menu", "drawable", getPackageName());
					toolbar.setBackgroundResource(resId);
					View headerView = navigationView.getHeaderView(0);
					View lytHeaderDrawer = headerView.findViewById(R.id.lytHeader);
					lytHeaderDrawer.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_light));
				}
			}

			// Codes in this list load a logo named "logo_main_" plus the lowercased code, for
			// example "T1" resolves to "logo_main_t1"; any other code gets the default logo.
			switch ( getString(R.string.code_business) ) {
				// EMPRESAS PERSONALIZADAS
				case "AX":
				case "CS":
				case "CO":
				case "MI":
				case "AW":
				case "T1":
				case "IP":
				case "N1":
				case "SK":
				case "GP":
				case "60": {
					String logoName = "logo_main_" + getString(R.string.code_business).toLowerCase();
					int resId = this.getResources().getIdentifier(logoName, "drawable", getPackageName());
					ImageView img = findViewById(R.id.ivLogoMain);
					img.setImageResource(resId);
					break;
				}
				default: {
					ImageView img = findViewById(R.id.ivLogoMain);
					img.setImageResource(R.drawable.logo_main);
				}
			}
		}catch(Exception ignored){
			// Any exception during branding falls back to the default logo.
			ImageView img = findViewById(R.id.ivLogoMain);
			img.setImageResource(R.drawable.logo_main);
		}

		// A non-null bundle means the system is rebuilding this activity, for example after
		// rotation or process restore.
		statusApp = savedInstanceState != null;

		try {
			// Dialog and controllers are recreated on every start; only the login, ride and sync
			// controllers come from the bundle.
			activityHelper = com.facebook.CallbackManager.Factory.create();
			dialog = new SuspensionDialog(this, this);
			weakRef = new ConfigController(this);
			daoHelper = new FavoriteController(this);
			geocoder = new LocationController();

			// Restore branch: reads back what onSaveInstanceState wrote, reconnects the
			// deserialized controllers and reshows dialogs.
			if( savedInstanceState != null )
			{
				action = (LocationAction) savedInstanceState.getSerializable("action");
				visibleLookEditAddress = savedInstanceState.getBoolean("visibleLookEditAddress");

				App.session = (Address2) savedInstanceState.getSerializable("address");

				Session ret = (Session) savedInstanceState.getSerializable("appStatus");

				// The saved Session replaces the live one only when none is set or the saved
				// lastUpdate is larger, for example 1000 against 900. A null ret would throw here.
				if( App.appState == null || ret.lastUpdate > App.appState.lastUpdate )
				{
					App.setAppStatus(ret);
					// Any value other than 2 is reset to 4, so a restored timeout of 3 becomes 4
					// and a timeout of 2 stays 2.
					if( App.appState.retries != 2) App.appState.retries = 4;
					if( App.appState.timeout != 2) App.appState.timeout = 4;
				}

				// A saved enabled dialog is rebuilt with its icon flags and state, except in mode
				// 3, where it is dismissed.
				TaskState ret2 = (TaskState) savedInstanceState.getSerializable("dialogMain");

				if( ret2 != null && ret2.enabled )
				{
					if( ret2.mode == 3 ) dialog.dismiss();
					else {
						dialog = new SuspensionDialog(this, this);
						dialog.showWithIcon(ret2.priority, ret2.active, ret2.loading);
						dialog.setState(ret2);
					}
				}

                routeConfig = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector);
                // Deserialized controllers get the activity and client back through attach before
                // they are used.
                clientCtr = (LoginManager) savedInstanceState.getSerializable("ctrUser");
		    	clientCtr.attach(this, this, routeConfig, (TaskState) savedInstanceState.getSerializable("dialog"));

				rideCtr = (ActionController) savedInstanceState.getSerializable("ctrDisp");
				rideCtr.attach(this, this, null);

                // After deserialization a null context or repository is filled in; the callback is
                // added only when the repository's entries list is empty, so it is never
                // registered twice.
                sync = (FavoriteSync) savedInstanceState.getSerializable("sync");
				if( sync.context == null ) sync.context = this;
				if( sync.repository == null ) {
				    sync.repository = new FavoriteController(sync.context);
				    FavoriteSyncCallback syncCallback = new FavoriteSyncCallback(sync);
				    // REGISTRA O CALLBACK SOMENTE SE AINDA NÃO HOUVER NENHUM
				    if( sync.repository.entries.size() == 0 ) sync.repository.entries.add(syncCallback);
                }

				// Flags, discount and category come back from the bundle, overwriting the static
				// values.
				lastOrientation = savedInstanceState.getLong("lastOrientation");
				makers = (List<TripParcel>) savedInstanceState.getSerializable("lstMakers");
				demoMode = savedInstanceState.getBoolean("viewDemo");
				demoEditMode = savedInstanceState.getBoolean("viewDemoEdit");
				desconto = savedInstanceState.getDouble("desconto");
				tipoTelaLigar = savedInstanceState.getInt("typeCallScreen");
				taxiType = (TaxiType) savedInstanceState.getSerializable("typeCar");

				updateUserHeader();

				// The demo overlay is shown again if the setting is on and it was not finished
				// before the rebuild.
				if( App.appState.settings.visible && !demoMode ) {
					showDemoMain();
				}

				// If the complement box was open before the rebuild, its demo may be shown and the
				// keyboard is hidden.
				if( visibleLookEditAddress ) {
					if( App.appState.settings.visible && !demoEditMode ) {
						showDemoEdit();
					}

					if( demoEditMode ) {
					 	AppUtils.hideKeyboard(this, lytBoxAddressComplement);
					}
				}
			}
			else{
			    // Fresh start: extras from the launching intent pick the entry screen and ride id.
			    Intent sender = getIntent();
                sentFrom = sender.getStringExtra("typeScreen");
                stringCorridaID = sender.getStringExtra("corridaID");

				GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
				// A result of 0 means Play services are usable; a user-fixable error shows the
				// library's resolution dialog.
				int result = googleApi.isGooglePlayServicesAvailable(this);

				if (result != 0) {
					if (googleApi.isUserResolvableError(result)) {
						googleApi.getErrorDialog(this, result, 9000, null).show();
					}
				}

				lastOrientation = System.currentTimeMillis();

                // Fresh start: new controllers are built, then the stored user is loaded through
                // clientCtr.
                routeConfig = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector);
                clientCtr = new LoginManager(this, routeConfig);
		    	rideCtr = new ActionController(this);
		    	sync = new FavoriteSync(this);

		    	App.appState.user = clientCtr.dataStore.loadUser();

		    	// Settings are created on first use with the business code and the installed
		    	// version name.
		    	if( App.appState.settings == null ) App.appState.settings = new MapSettings2(getText(R.string.code_business).toString(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		    	App.appState.lastUpdate = System.currentTimeMillis();

				// showDemoMain returns false when it opens the demo dialog and true when the demo
				// was already seen.
				if( App.appState.settings.visible ) demoMode = showDemoMain();

				updateUserHeader();

				// resumeLogin answers at once when the splash has logged in: the listener must be there first
				clientCtr.addListener(new MainEventListener(this));
				// The last argument is true only when the launching intent named a screen.
				if( sentFrom != null ) clientCtr.resumeLogin( AccountCallback.AccountScreen.NONE, App.appState.user, activityHelper, true );
				else clientCtr.resumeLogin( AccountCallback.AccountScreen.NONE, App.appState.user, activityHelper, false );
			}

			// EVENTOS PARA COMPLEMENTO DO ENDEREÇO
			setupAddressInput();

			// Map engine, address box and taxi layouts are chosen from the settings, so they must
			// be loaded before this point.
			setupMap();
			// TIPOS DE TAXIS DISPONIVEIS
			setupTaxiButtons();
			// Applies the category restored above, or the static default, to the selector images.
			setTaxiType(taxiType);

			// Records the current time in milliseconds under "lastApp".
			AppUtils.savePreference("lastApp", 4, String.valueOf(new Date().getTime()));
		} catch (Exception error) {
			// Any exception above is only logged, and the rest of the try block is skipped.
			Log.e("ActMain", "restoreActivity: " + error.getMessage());
		}

		// These registrations sit outside the try, so dialog, clientCtr, geocoder and rideCtr must
		// have been built above.
		dialog.addListener(new MainDialogListener(this));
		clientCtr.addListener(new MainEventListener(this));
		geocoder.addListener(new MapEventHandler(this));

		MapRouteListener routeListener = new MapRouteListener(this);
		// The route listener is added only when the geocoder has no address listeners at this point.
		if( geocoder.addressListeners.size() == 0 ) geocoder.addressListeners.add(routeListener);
		// Ride updates from rideCtr go to MapUpdateListener.
		rideCtr.addListener(new MapUpdateListener(this));

		// From Android O onward the receiver is registered as not exported, so it gets only
		// broadcasts sent from inside this app; onDestroy unregisters it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(pushReceiver, new IntentFilter(ActMainNew.actionPrefix), Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(pushReceiver, new IntentFilter(ActMainNew.actionPrefix));
		}
	}

	/**
	 * Maps each push kind to a one-letter screen code and opens the dispatch screen with the
	 * pushed value. For example, a RIDE push with value "42" calls openDispatch("42", "C").
	 */
	public final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            try {
				// Missing extras or a missing type throw here and are swallowed by the catch
				// below, so the push is dropped.
				PushType type = (PushType) intent.getExtras().getSerializable("type");
            	String value;
            	String waType;
                switch ( type )
                {
                    case RIDE: {
                    	value = intent.getExtras().getString("value");
						waType = "C";
						break;
					}
                    case RATING: {
						value = intent.getExtras().getString("value");
						waType = "A";
						break;
					}
                    case CHAT: {
						value = intent.getExtras().getString("value");
						waType = "H";
						break;
					}
                    case OS_FINISHED: {
						value = intent.getExtras().getString("value");
						waType = "P";
						break;
                    }
                    // Refresh and other kinds open nothing.
                    default:
                        return;
                }

				openDispatch(value, waType);
            }catch(Exception ignored){ }
		}
	};


	/**
	 * Shows exactly one of the two map fragments. The HERE fragment gets an engine-init listener;
	 * the other fragment gets ActMainLocationListener through getMapAsync.
	 */
	public final void setupMap()
	{
		// In HERE mode the clear button is shown, and layoutLocation keeps whatever visibility it
		// had.
		if (App.appState.settings.canUseHere()) {
			findViewById(R.id.map).setVisibility(View.GONE);
			findViewById(R.id.mapHere).setVisibility(View.VISIBLE);
			imgClear.setVisibility(View.VISIBLE);

			mapHere = (AndroidXMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapHere);
			mapHere.init(new ApplicationContext(this), new HereEngineInitListener(this));
		} else {
			findViewById(R.id.map).setVisibility(View.VISIBLE);
			findViewById(R.id.mapHere).setVisibility(View.GONE);
			layoutLocation.setVisibility(View.VISIBLE);

			SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			map.getMapAsync(new ActMainLocationListener(this));
		}
	}

	/**
	 * Runs only when notifications are enabled. Any earlier timer is cancelled first, so one
	 * refresh runs at a time. The first run comes after delay ms and then every 20000 ms.
	 */
	public final void startPositionRefresh( long delay )
	{
		if( App.appState != null && App.appState.settings.notifications )
		{
			if( timeUpdateLocation != null )
			{
				timeUpdateLocation.cancel();
			}

			timeUpdateLocation = new Timer();
			timeUpdateLocation.schedule(new TimerTask() {
				@Override
				public void run() {
					// Timer tasks run on a background thread, so the fetch is posted to the UI
					// thread.
					runOnUiThread(() -> {
						// ALTERA OS ÍCONES NO MAPA
						if (App.session != null && !App.session.getLatitude().equals("0")) {
							// Requests vehicles near the session position for the current category
							// ordinal; nothing is sent while App.session is null.
							rideCtr.fetchVtrsPerimeter(taxiType.ordinal(), String.valueOf(App.session.getLatitude()), String.valueOf(App.session.getLongitude()));
						}
					});
				}
			}, delay, 20000);
		}
	}

	/**
	 * Turns a HERE discovery page into PlaceMarker rows for the address autocomplete.
	 */
	public final class DiscoveryCallback implements ResultListener<DiscoveryResultPage> {

		@Override
		public void onCompleted(DiscoveryResultPage data, ErrorCode err) {

            // The list is cleared before the error check, so a failed search leaves the dropdown
            // empty.
            results.clear();

			if( err == ErrorCode.NONE ) {

				for( DiscoveryResult ret : data.getItems() ) {

					// Only PLACE results are kept; other result types are skipped.
					if (ret.getResultType() == DiscoveryResult.ResultType.PLACE) {

						String zoneName = "";
						String zoneDistrict = "";

						PlaceLink item = (PlaceLink) ret;

						// EXTRAI O MUNICIPIO E BAIRRO DO ENDEREÇO DE VICINITY
						String[] address = item.getVicinity().split("<br/>");
						// The vicinity is split on the HTML line break. "A<br/>B" gives "A, B",
						// while "A<br/>12 X" gives just "A", because a second part that starts
						// with a digit is dropped.
						if (address.length > 0) zoneName = address[0];
						if (address.length > 1 && !AppUtils.isNumeric(address[1].substring(0, 1))) {
							zoneDistrict = ", " + address[1];
						}

						item.getId();
						String discoveryName = item.getTitle();
						GeoCoordinate coordinate = item.getPosition();

						PlaceMarker place = new PlaceMarker(discoveryName, zoneName + zoneDistrict, coordinate);
						results.add( place );
					}
				}
			}

            // SALVA A LISTA NO ADAPTER DE DESTINOS
			adapter = new DestinationListAdapter( ActMain.this, results );
			// A new adapter is set on every callback, so the dropdown shows the refilled list.
			txtBoxAddressHere.setAdapter(adapter);
		}
	}

	// PREENCHE OS CAMPOS DE ENDEREÇO COM OS DADOS DA SESSÃO
	public final void showAddress()
	{
		// Two outcomes: a session with a street fills every address view, and anything else shows
		// the locating message and clears App.session. The views are changed directly, so call
		// this on the UI thread.
		runOnUiThread(new MainVisibilityRunnable(this, false));

        // A null session or an empty street counts as no address.
        if( App.session != null && !App.session.getStreet().equals("") )
        {
			String addressLine = App.session.getStreet();
			String cityLine = "";

			// The number is appended only when present: street "Rua A" with number "10" gives "Rua
			// A, 10".
			if (!App.session.getHouseNumber().equals(""))
				addressLine = addressLine + ", " + App.session.getHouseNumber();

			// The city line is "district, city" when both exist, otherwise whichever one is not
			// empty. District "D" with city "C" gives "D, C".
			if (!App.session.getDistrict().equals(""))
				cityLine = App.session.getDistrict();

			if (App.session.getDistrict().equals("") && !App.session.getCity().equals(""))
				cityLine = App.session.getCity();
			else if (!App.session.getDistrict().equals("") && !App.session.getCity().equals(""))
				cityLine = cityLine + ", " + App.session.getCity();

			txtAddress.setText(addressLine );
			txtCity.setText(cityLine );

			// The street goes to whichever address box setupAddressInput made visible.
			if (App.appState.settings.canUseTimer())
				txtBoxAddressHere.setText(App.session.getStreet());
			else
				txtBoxAddress.setText(App.session.getStreet().toString());

			txtBoxNumero.setText(App.session.getHouseNumber().toString());
			txtBoxCidade.setText(App.session.getCity().toString());

			// A null complement is shown as an empty field.
			txtBoxComplemento.setText(App.session.complement != null ? App.session.complement.trim() : "");
			txtBoxNeighborhood.setText(App.session.getDistrict());
			// ZERA O NOME DO FAVORITO E ALTERA O ÍCONE PARA DESMARCADO.
			txtNameFavorite.setText("");
			// A newly set address starts out not favorited.
			ivFavorito.setImageResource(R.drawable.ic_unfavorite);
			return;
		}

		// No usable address: the locating panel is shown again and the session is dropped.
		runOnUiThread(new MainVisibilityRunnable(this, true));
		txtLocation.setText(getString(R.string.msg_main_6));
        App.session = null;
	}

	/**
	 * canUseTimer selects the autocomplete box backed by results; otherwise the plain text box is
	 * shown.
	 */
	public final void setupAddressInput() {
		if (App.appState.settings.canUseTimer()) {
			txtBoxAddressHere.setVisibility(View.VISIBLE);
			txtBoxAddress.setVisibility(View.GONE);
			adapter = new DestinationListAdapter(this, results);
			txtBoxAddressHere.setAdapter(adapter);
		} else {
			txtBoxAddress.setVisibility(View.VISIBLE);
			txtBoxAddressHere.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts the cursor at the end of the fields, then focuses the first empty one in this order:
	 * autocomplete (when in use), number, neighborhood, city.
	 */
	public final void focusEmptyField() {
		txtBoxNumero.setSelection(txtBoxNumero.length());
		txtBoxCidade.setSelection(txtBoxCidade.length());

		if (App.appState.settings.canUseTimer()) {
			txtBoxAddressHere.setSelection(txtBoxAddressHere.length());
			if (txtBoxAddressHere.getText().toString().equals("")) {
				txtBoxAddressHere.requestFocus();
				return;
			}
		}

		if (txtBoxNumero.getText().toString().equals("")) {
			txtBoxNumero.requestFocus();
		} else if (txtBoxNumero.getText().toString().contains("-")) {
			txtBoxNumero.requestFocus();
			txtBoxNumero.setSelection(txtBoxNumero.length());
			txtBoxNumero.selectAll();
			txtBoxNumero.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			AppUtils.showKeyboard(this, txtBoxNumero);
		} else if (txtBoxNeighborhood.getText().toString().equals("")) {
			txtBoxNeighborhood.requestFocus();
		} else if (txtBoxCidade.getText().toString().equals("")) {
			txtBoxCidade.requestFocus();
		}
	}

	/**
	 * Picks one of three geocoders. With canUseTimer and a numeric text before the first comma,
	 * such as "123, X", the LocationController geocodes. With neither HERE nor the timer mode, a
	 * Google geocode request is sent. Every other case, including canUseTimer with non-numeric
	 * text, uses a HERE GeocodeRequest.
	 */
	public final void geocodeAddress(String a )
    {
        if (App.appState.settings.canUseTimer() && a.split(",").length > 0 && AppUtils.isNumeric(a.split(",")[0]))
        {
    		geocoder.geocodeLocation(null, a);
        }
        else if (!App.appState.settings.canUseHere() && !App.appState.settings.canUseTimer())
        {
            // GEOCODIFICAÇÃO PELA API DO GOOGLE
            RequestParams params = new RequestParams();
            // Results are requested for the Brazil region in Portuguese.
            params.put("address", a);
            params.put("sensor", "true");
            params.put("region", "br");
            params.put("language", "pt");

            MapSettings2 settings = App.appState.settings;
            String key;
            // sessionToken becomes the API key; without settings or token the key is put as null.
            if (settings != null && (key = settings.sessionToken) != null) {
                params.put("key", key);
            } else {
                params.put("key", (String) null);
            }

            DirectionsClient api = geocoder.routeClient;
            // The response goes to LocationResponseHandler with the GOOGLE provider tag.
            api.requestJson("geocode", params, new LocationResponseHandler(api, -1, null, DirectionsClient.DirectionsListener.RouteProvider.GOOGLE));
        }
        else
        {
            // GEOCODIFICAÇÃO PELA API HERE, PRÓXIMO À BASE DO VEÍCULO
            AppConfig vehicle = App.appState.vehicle;
            // The search is centered on the vehicle position unless the vehicle is missing or its
            // latitude is exactly 0.0; then the fixed fallback coordinate is used.
            GeoCoordinate coordinate = vehicle != null && vehicle.latitude != 0.0
                    ? new GeoCoordinate(App.appState.vehicle.latitude, App.appState.vehicle.longitude)
                    : new GeoCoordinate(-22.9145, -43.2088);
            // Matches are limited to a 5000 m radius around that center.
            new GeocodeRequest(a).setSearchArea(coordinate, 5000).execute(new ReverseGeocodeCallback(geocoder));
        }
    }

	/**
	 * Linear scan of markers for the first entry whose label equals id; returns null when the list
	 * is null or nothing matches.
	 */
	public final TripParcel findMarker(String id) {
		List<TripParcel> list = markers;
		if (list != null) {
			for (TripParcel marker : list) {
				if (marker.label.equals(id)) {
					return marker;
				}
			}
		}
		return null;
	}

	/**
	 * Handles drawer menu taps; the drawer is closed for every item. Returning true tells the
	 * navigation view to show the item as selected.
	 */
	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch( id ) {
			// Sharing works only once a session position exists; the dialog gets a message with
			// "lat,lng" and the user's email.
			case R.id.nav_share_location:
				if (App.session != null && !App.session.getLatitude().equals("")) {
					String modeloMsg = getString(R.string.lbl_msg_send_location, App.session.getLatitude() + "," + App.session.getLongitude());
					String emailTosend = App.appState.user.getEmail().toString();
					dialog.showWithValue(modeloMsg, emailTosend);
					dialog.showPrimaryAction(10, getString(R.string.lbl_cancel));
					dialog.showSecondaryAction(10, getString(R.string.lbl_send));
                    (new Timer()).schedule(new RefreshTimerTask(this), 600);
				}
				break;
            case R.id.nav_config:
                // Clearing the pending action first keeps onRestart from relocating when the user
                // returns from settings.
                clearPendingAction();
                Intent act = new Intent(this, ActConfig.class);
				act.setFlags(android.R.id.background);
                startActivityForResult( act, REQUEST_CONFIG );
                break;
			case R.id.nav_rate:
				// Opens the Play Store page for this package name.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
				break;
			// Login, favorites, dispatch and cards all go through resumeLogin with the matching
			// screen.
			case R.id.nav_login:
				loginAction(AccountCallback.AccountScreen.LOGIN);
				break;
			case R.id.nav_favorite:
				loginAction(AccountCallback.AccountScreen.FAVORITE);
				break;
			case R.id.nav_dispatch:
				loginAction(AccountCallback.AccountScreen.DISPATCH);
				break;
			case R.id.nav_cards:
				loginAction(AccountCallback.AccountScreen.CARDS);
				break;
		}

		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Makes the given address current, centers the map on it and opens the solicitation screen.
	 */
	public final void setCurrentAddress(Address2 session )
	{
		// A non-null pendingTimer makes onRestart skip relocation; openSolicitation then clears it
		// again and sets action to NONE.
		pendingTimer = new Timer();
		App.session = session;

		try{
			// Display errors are ignored so that centering and the solicitation screen still
			// happen.
			showAddress();
		}catch(Exception ignored){}

		if( App.appState.settings.canUseHere() )
		{
			// HERE centers at zoom level 20 without animation; the other map moves the camera to
			// zoom 16.
			mMap.setCenter(new GeoCoordinate(App.session.getLatitude().doubleValue(), App.session.getLongitude().doubleValue()), Map.Animation.NONE);
			mMap.setZoomLevel(20.0);
		}
		else
		{
			mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(App.session.getLatitude(), App.session.getLongitude()), 16.0F));
		}

		// openSolicitation shows the address error instead when the street is empty.
		openSolicitation(App.session, ActSolicitation.ScreenType.FULL, desconto, taxiType.ordinal(), tipoTelaLigar);
	}

	/**
	 * Never finishes the activity directly: an open drawer is closed, otherwise an exit
	 * confirmation with action code 2 is shown.
	 */
	@Override
	public final void onBackPressed() {
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(Gravity.LEFT);
		} else {

			dialog.showWithIcon(R.drawable.ic_notice, false, true);
			dialog.setInfoText(getString(R.string.msg_exit_app));
			dialog.showPrimaryAction(2, getString(R.string.lbl_yes));
			dialog.showSecondaryAction(2, getString(R.string.lbl_no));
			// Marks the dialog state with index 1 for the exit prompt.
			dialog.state.index = 1;
		}
	}

	public ImageView imgClear;
	public ImageView ivPhoto;
	public TextView txtName;

	/**
	 * Request codes for startActivityForResult; each must stay distinct, because onActivityResult
	 * sends any code not listed here to the Facebook callback manager.
	 */
	private final static int REQUEST_MENU = 0;
	private final static int REQUEST_LOGIN = 210;
	private final static int REQUEST_CATEGORIES = 310;
	private final static int REQUEST_PLAYSTORE = 110;
	private final static int REQUEST_SOLICITATION = 510;
	private static final int REQUEST_HISTORY = 610;
	private static final int REQUEST_PROFILE = 410;
    private static final int REQUEST_CARD = 810;
    private static final int REQUEST_CARD_ALERT = 910;
	private static final int AUTOCOMPLETE_REQUEST_CODE = 1000;
	private static final int REQUEST_CONFIG = 710;

	/**
	 * Most branches set action to NONE so that coming back from another screen does not start
	 * relocation. Every branch then closes the drawer and refreshes the header.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
        Address2 addr;
		
		switch(requestCode)
		{
			case REQUEST_MENU:
				action = LocationAction.NONE;
				break;
			// After login the stored user is reloaded, and a sync starts only when the result is
			// OK.
			case REQUEST_LOGIN:
				App.appState.user = clientCtr.dataStore.loadUser();

				if(resultCode == RESULT_OK) sync.startSync();

				action = LocationAction.NONE;
				lastPositionDate = new LatLng( 0,0 );

				// The -1 type is passed on to rideCtr.fetchAreaInfo together with the current
				// session position.
				if( App.appState.settings.showTraffic ) requestTaxiRides(-1, false, false);

				// The card prompt opens when timeout is 2, soundEnabled is set and settings.places
				// is null or empty; statusDone stops it from opening again.
				if( !statusDone && App.appState.timeout == 2 )
				{
					if (App.appState.settings.soundEnabled )
					{
						ArrayList<CreditCard> places = App.appState.settings.places;
						if( places == null || places.size() == 0 ) openRegisterCard();
					}

					statusDone = true;
				}

				// Login can change settings, so the taxi layouts are evaluated again.
				setupTaxiButtons();
				break;
			// The dispatch screen may return an address under "address", which becomes current.
			case REQUEST_CATEGORIES:
				action = LocationAction.NONE;
				if( resultCode == RESULT_OK && data != null )
				{
					addr = (Address2) data.getExtras().getSerializable("address");
					if( addr != null ) setCurrentAddress(addr);
				}
				break;
			// After a solicitation the per-request fields of the session are cleared, so the next
			// request starts with an empty complement and note.
			case REQUEST_SOLICITATION:
			{
				Address2 session = App.session;

				if( session != null )
				{
					session.complement = "";
					session.details = null;
					session.note = "";
					session.error = null;
				}

				action = LocationAction.NONE;
				break;
			}
			case REQUEST_PROFILE:

				// When timeout is 4 after a profile change, the login is resumed silently.
				if(resultCode == RESULT_OK){
					App.appState.user = clientCtr.dataStore.loadUser();
                    if (App.appState.timeout == 4) clientCtr.resumeLogin(AccountCallback.AccountScreen.NONE, App.appState.user, activityHelper, false);
				}

				action = LocationAction.NONE;
				break;
			case REQUEST_HISTORY:

				action = LocationAction.NONE;
				
				if( resultCode == RESULT_OK && data != null )
				{
                    final Address2 address = (Address2) data.getExtras().getSerializable("address");

					// A "sync" extra of 1 starts a favorites sync before the returned address is
					// applied.
					if(data.getExtras().getInt("sync") == 1) sync.startSync();

					if( address !=null ) setCurrentAddress(address);
				}
				break;
			case REQUEST_CONFIG:
			{
                // An OK from settings ends the app: the activity finishes, the dispatch service is
                // stopped and the process exits.
                if( resultCode == RESULT_OK )
				{
					this.finish();
                    stopService(new Intent(this, SerDispatch.class));
                    System.exit(0);
				}
				
				break;
			}
			case REQUEST_PLAYSTORE:

				// A failed Play Store flow shows an alert that finishes with REQUEST_PLAYSTORE
				// after 3000 ms; success shows the location panel.
				if( resultCode != RESULT_OK )
				{
					dialog.showWithIcon(R.drawable.ic_alert, false, false);
					dialog.finishWithResult(getString(R.string.msg_sorry_install_google_play, getString(R.string.app_name)), REQUEST_PLAYSTORE, 3000, null);
				} else {
					layoutLocation.setVisibility(View.VISIBLE);
				}
                break;
            case AUTOCOMPLETE_REQUEST_CODE:

				// Focuses the number field, schedules SearchDelayTask after 500 ms, then geocodes
				// the chosen address, or the typed text when no place was returned.
				if (resultCode == RESULT_OK) {
					Place place = Autocomplete.getPlaceFromIntent(data);

					txtBoxNumero.requestFocus();

					final EditText txtNumero = txtBoxNumero;
					(new Timer()).schedule(new SearchDelayTask(this, txtNumero), 500);

					String address = place == null ? txtBoxAddress.getText().toString() : place.getAddress();
					geocodeAddress(address);
				} else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
					Log.i("", Autocomplete.getStatusFromIntent(data).getStatusMessage());
				}

				// Outside the timer mode the screen returns to edit mode whether the search
				// succeeded or not.
				if (!App.appState.settings.canUseTimer())
					setEditMode(true);
                
                break;
			// Card screen results need no handling here.
			case REQUEST_CARD:
			case REQUEST_CARD_ALERT:
				break;
			default:	
				activityHelper.onActivityResult(requestCode, resultCode, data);

				// A cancelled result from the Facebook flow clears the local login data.
				if(resultCode == RESULT_CANCELED){
					clientCtr.clearLocalData();
				}
				break;
		}

		drawer.closeDrawer(GravityCompat.START);
		updateUserHeader();
	}

	/**
	 * Opens the Places autocomplete overlay for address and coordinates only; its result arrives
	 * under AUTOCOMPLETE_REQUEST_CODE.
	 */
	public final void openAddressSearch() {
		// Set the fields to specify which types of place data to
		// return after the user has made a selection.
		List<Place.Field> fields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.ADDRESS);

		// Start the autocomplete intent.
		Autocomplete.IntentBuilder build = new Autocomplete.IntentBuilder(
				AutocompleteActivityMode.OVERLAY, fields);

		// Results are biased toward a rectangle around the vehicle's latitude and longitude.
		build.setLocationBias(RectangularBounds.newInstance(AppUtils.boundsAround(new LatLng(App.appState.vehicle.latitude, App.appState.vehicle.longitude))));

		Intent intent = build.build(this);
		startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
	}

    /**
     * Posted to the UI thread so controllers can call it from any thread.
     */
    public final void updateUserHeader()
    {
		runOnUiThread(() -> {
			Bitmap avatar;

			// When timeout is 2 the header shows the user's name, the profile label and the stored
			// image bytes; otherwise it shows the unknown label, the enter label and no avatar.
			if( App.appState.timeout == 2 )
			{
				txtName.setText(App.appState.user.getName());
				navigationView.getMenu().findItem(R.id.nav_login).setTitle(getString(R.string.lbl_perfil));
				avatar = AppUtils.bytesToBitmap(App.appState.user.image);
			} else {
				txtName.setText(getString(R.string.lbl_unknown));
               	navigationView.getMenu().findItem(R.id.nav_login).setTitle(getString(R.string.lbl_enter));
				avatar = null;
			}

            updateUserPhoto(this, avatar);
		});
    }

	/**
	 * Opens card registration with the vehicle position and alert set to 1; REQUEST_CARD_ALERT
	 * results are ignored.
	 */
	public final void openRegisterCard()
    {
		Intent act = new Intent(this, ActRegisterCard.class);
        act.setFlags(android.R.id.background);
		act.putExtra("lat", App.appState.vehicle.latitude);
		act.putExtra("lng", App.appState.vehicle.longitude);
		act.putExtra("alert", 1);
		startActivityForResult(act, REQUEST_CARD_ALERT);
	}
    
    /**
     * Null arguments are left out of the intent. The result comes back under REQUEST_CATEGORIES,
     * so an address picked there becomes current.
     */
    public final void openDispatch(String corridaId, String type) {
		clearPendingAction();
    	Intent act = new Intent(this, ActDispatch.class);
		act.setFlags(android.R.id.background);
    	if( corridaId != null ) act.putExtra("corridaId", corridaId);
	    if( type != null ) act.putExtra("typeScreen", type);
        act.putExtra("latitude", App.appState.vehicle.latitude);
        act.putExtra("longitude", App.appState.vehicle.longitude);
		startActivityForResult(act, REQUEST_CATEGORIES);
	}
    
    /**
     * The parameters shadow the static fields of the same names, so callers decide which discount,
     * category ordinal and screen type are sent.
     */
    public final void openSolicitation( Address2 address, ActSolicitation.ScreenType type, double desconto, int taxiType, int tipoTelaLigar){
    	// Without a street only the address error dialog is shown.
    	if (address == null || address.getStreet().equals("")) {
    		showAddressError();
    		return;
    	}

		// Clears the pending action so onRestart does not relocate while this request is open.
		clearPendingAction();
    	Intent act = new Intent(this, ActSolicitation.class);
		act.setFlags(android.R.id.background);
    	act.putExtra("typeScreen",  type);
		act.putExtra("obj", address);
		act.putExtra("passenger", App.appState.user.getName());
		act.putExtra("cellphone", App.appState.user.getCellphone());
    	act.putExtra("typeCar", taxiType );
		act.putExtra("desconto", desconto );
		act.putExtra("typeCallScreen", tipoTelaLigar );
    	startActivityForResult(act, REQUEST_SOLICITATION);
    }

	/**
	 * Login results are handled under REQUEST_LOGIN.
	 */
	public static void openLogin(ActMain act) {
		act.clearPendingAction();
		Intent i = new Intent(act, ActLogin.class);
		i.setFlags(android.R.id.background);
		act.startActivityForResult( i, REQUEST_LOGIN );
	}

	/**
	 * The dialog closes itself after 2000 ms with result -1.
	 */
	public final void showAddressError() {
		dialog.showWithIcon(R.drawable.ic_alert, false, true);
		dialog.finishWithResult(getString(R.string.msg_main_1), -1, 2000, null);
	}

	/**
	 * Ends the session and the process: it stores the last-app time, saves the session position,
	 * posts a logout when a token exists, backs up the database when loginState is 1, then
	 * finishes and exits.
	 */
	public static void logout(ActMain act) {
		AppUtils.saveLastAppTime((Integer) AppUtils.getPreference("timePush", 1, "604800"));

		Address2 session = App.session;
		if( session != null )
            act.weakRef.dbHelper.updateLocation(session.getLatitude(), App.session.getLongitude());

		// VALIDA SE O USUÁRIO ESTÁ AUTENTICADO E O TOKEN É VÁLIDO
		try{
			// Logout errors are ignored so that shutdown still completes.
			if( App.appState.token != null ) act.clientCtr.postLogoutWithDialog( 0, AccountCallback.AccountScreen.LOGOUT_SESSION, false, false );
		}catch(Exception ignored){ }
		
		if( App.appState.loginState == 1 )
		{
			try{
				AppUtils.backupDatabase();
			}catch(Exception ignored){}
		}
		
		// System.exit ends the process, so nothing after it runs.
		act.onDestroy();
		act.finish();
		System.exit(0);
	}
	
	/**
	 * Opens the store page for this package with ACTION_VIEW.
	 */
	public static void openPlayStore(ActMain act)
	{
		final String url = "https://play.google.com/store/apps/details?id=" + act.getPackageName();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        act.startActivity(intent);
	}
	
	/**
	 * Shows the location-services dialog unless the device has GPS hardware and either the GPS or
	 * the network provider is on. A device without the GPS feature always gets the dialog, even
	 * when network location is enabled.
	 */
	public static void checkLocationServices(ActMain act)
	{
		int servStatus;
		
		try
		{
			LocationManager manager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
			
			boolean isGPSAvailable = act.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);

			if( isGPSAvailable && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) ) servStatus = 1;
			else servStatus = 0;
		}catch(Exception ignored){ servStatus = 0; }
		
		if( servStatus != 1 )
		{
            act.dialog.showWithIcon(R.drawable.ic_notice, false, true);
            act.dialog.setInfoText(act.getString(R.string.lbl_any_location_services));
            // Both buttons use action code 1, which identifies this prompt to the dialog
            // listeners.
            act.dialog.showPrimaryAction(1, act.getString(R.string.lbl_ignore));
            act.dialog.showSecondaryAction(1, act.getString(R.string.lbl_setting));
		}
	}

	/**
	 * Finds the device position from the active map engine and passes it with coordinate to
	 * updateRoute. When no position is known, it falls back to refreshLocation.
	 */
	public final void fetchCurrentLocation(LatLng coordinate)
    {
        try{
			ActMain self = this;
            self.runOnUiThread( () -> {

                LatLng target;

                if (App.appState.settings.canUseHere()) {
                    GeoPosition ret = PositioningManager.getInstance().getLastKnownPosition();
                    if (ret != null) {
                        // Clearing source before routing marks the position as coming from the
                        // device.
                        self.source = null;
                        target = new LatLng(ret.getCoordinate().getLatitude(), ret.getCoordinate().getLongitude());
                        updateRoute(self, coordinate, target);
                        return;
                    }
                }else{
                    Location loc;
                    try {
                        // Remote failures are rethrown unchecked and end the lambda without the
                        // fallback.
                        loc = self.mapa.delegate.getMyLocation();
                    } catch (RemoteException ex) {
                        throw new RuntimeRemoteException(ex);
                    }
                    if( loc != null ){
                        self.source = null;
                        target = new LatLng(loc.getLatitude(), loc.getLongitude());
                        updateRoute(self, coordinate, target );
                        return;
                    }
                }

                refreshLocation(self);
            });
        }catch( Exception ignored ){}
    }

	/**
	 * Three business codes get their own call-button label. The first true flag in the order
	 * routeOnline, useGps, darkTheme, background, avoidHighways decides which single taxi layout
	 * is shown. Views are only ever made visible here, so a second call cannot hide a layout that
	 * is already shown.
	 */
	public final void setupTaxiButtons() {
		if (App.instance.getString(R.string.code_business).toUpperCase().equals("AW"))
			((Button)findViewById(R.id.btnCallTaxi)).setText(getString(R.string.lbl_call_car));
		else if (App.instance.getString(R.string.code_business).toUpperCase().equals("M1"))
			((Button)findViewById(R.id.btnCallTaxi)).setText(getString(R.string.lbl_request));
		else if (App.instance.getString(R.string.code_business).toUpperCase().equals("CA"))
			((Button)findViewById(R.id.btnCallTaxi)).setText(getString(R.string.lbl_consult_value));

		if (App.appState.settings.routeOnline) {
			findViewById(R.id.lytTaxi3).setVisibility(View.VISIBLE);
		} else if (App.appState.settings.useGps) {
			findViewById(R.id.lytTaxi2).setVisibility(View.VISIBLE);
		} else if (App.appState.settings.darkTheme) {
			findViewById(R.id.lytTaxi4).setVisibility(View.VISIBLE);
		} else if (App.appState.settings.background) {
			findViewById(R.id.lytTaxi5).setVisibility(View.VISIBLE);
		} else if (App.appState.settings.avoidHighways) {
			findViewById(R.id.lytTaxi).setVisibility(View.VISIBLE);
			// nightMode hides the blue option only inside the avoidHighways layout.
			if (App.appState.settings.nightMode) {
				ivTaxiAzul.setVisibility(View.GONE);
			}
		}
		// The discount button and the cards menu entry are controlled separately from the layout
		// choice.
		if (App.appState.settings.avoidTolls) {
			findViewById(R.id.btnCallDesconto).setVisibility(View.VISIBLE);
		}
		if (App.appState.settings.showLabels) {
			navigationView.getMenu().findItem(R.id.nav_cards).setVisible(true);
		}
	}

    /**
     * Stores the category and highlights its buttons with the sel_taxi background while the others
     * get a transparent one. BLUE and BLACK return early with the discount disabled; YELLOW, PINK
     * and CAMIONETA fall through to reset the pet button and enable the discount. NONE returns
     * without touching any view.
     */
    public final void setTaxiType(TaxiType type) {
		taxiType = type;

		switch (type) {
			// Yellow highlights the five yellow-family buttons: ivTaxiAmarelo, ivTaxi,
			// ivTaxiMototaxi, ivTaxiNormal and ivTaxiNormal2.
			case YELLOW:
				ivTaxiAmarelo.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiAmarelo.setBackgroundResource(R.drawable.sel_taxi);
				ivTaxiRosa.setImageResource(R.drawable.btn_taxi_rosa);
				ivTaxiRosa.setBackgroundResource(R.color.transparent);
				ivTaxiAzul.setImageResource(R.drawable.btn_taxi_azul);
				ivTaxiAzul.setBackgroundResource(R.color.transparent);
				ivTaxiPreto.setImageResource(R.drawable.btn_taxi_preto);
				ivTaxiPreto.setBackgroundResource(R.color.transparent);
				ivTaxi.setImageResource(R.drawable.btn_taxi);
				ivTaxi.setBackgroundResource(R.drawable.sel_taxi);
				ivTaxiCam.setImageResource(R.drawable.btn_taxi_camioneta);
				ivTaxiCam.setBackgroundResource(R.color.transparent);
				ivTaxiMototaxi.setImageResource(R.drawable.btn_taxi_mototaxi);
				ivTaxiMototaxi.setBackgroundResource(R.drawable.sel_taxi);
				ivTaxiMotoboy.setImageResource(R.drawable.btn_taxi_motoboy);
				ivTaxiMotoboy.setBackgroundResource(R.color.transparent);
				ivTaxiNormal.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiNormal.setBackgroundResource(R.drawable.sel_taxi);
				ivTaxiTop.setImageResource(R.drawable.btn_taxi_preto);
				ivTaxiTop.setBackgroundResource(R.color.transparent);
				ivTaxiNormal2.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiNormal2.setBackgroundResource(R.drawable.sel_taxi);
				break;
			case PINK:
				ivTaxiAmarelo.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiAmarelo.setBackgroundResource(R.color.transparent);
				ivTaxiRosa.setImageResource(R.drawable.btn_taxi_rosa);
				ivTaxiRosa.setBackgroundResource(R.drawable.sel_taxi);
				ivTaxiAzul.setImageResource(R.drawable.btn_taxi_azul);
				ivTaxiAzul.setBackgroundResource(R.color.transparent);
				ivTaxiPreto.setImageResource(R.drawable.btn_taxi_preto);
				ivTaxiPreto.setBackgroundResource(R.color.transparent);
				ivTaxi.setImageResource(R.drawable.btn_taxi);
				ivTaxi.setBackgroundResource(R.color.transparent);
				ivTaxiCam.setImageResource(R.drawable.btn_taxi_camioneta);
				ivTaxiCam.setBackgroundResource(R.color.transparent);
				ivTaxiMototaxi.setImageResource(R.drawable.btn_taxi_mototaxi);
				ivTaxiMototaxi.setBackgroundResource(R.color.transparent);
				ivTaxiMotoboy.setImageResource(R.drawable.btn_taxi_motoboy);
				ivTaxiMotoboy.setBackgroundResource(R.color.transparent);
				ivTaxiNormal.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiNormal.setBackgroundResource(R.color.transparent);
				ivTaxiTop.setImageResource(R.drawable.btn_taxi_preto);
				ivTaxiTop.setBackgroundResource(R.color.transparent);
				ivTaxiNormal2.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiNormal2.setBackgroundResource(R.color.transparent);
				break;
			// Blue sets the pet button itself because this branch returns before the shared reset
			// below.
			case BLUE:
				ivTaxiAmarelo.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiAmarelo.setBackgroundResource(R.color.transparent);
				ivTaxiRosa.setImageResource(R.drawable.btn_taxi_rosa);
				ivTaxiRosa.setBackgroundResource(R.color.transparent);
				ivTaxiAzul.setImageResource(R.drawable.btn_taxi_azul);
				ivTaxiAzul.setBackgroundResource(R.drawable.sel_taxi);
				ivTaxiPreto.setImageResource(R.drawable.btn_taxi_preto);
				ivTaxiPreto.setBackgroundResource(R.color.transparent);
				ivTaxi.setImageResource(R.drawable.btn_taxi);
				ivTaxi.setBackgroundResource(R.color.transparent);
				ivTaxiCam.setImageResource(R.drawable.btn_taxi_camioneta);
				ivTaxiCam.setBackgroundResource(R.color.transparent);
				ivTaxiMototaxi.setImageResource(R.drawable.btn_taxi_mototaxi);
				ivTaxiMototaxi.setBackgroundResource(R.color.transparent);
				ivTaxiMotoboy.setImageResource(R.drawable.btn_taxi_motoboy);
				ivTaxiMotoboy.setBackgroundResource(R.color.transparent);
				ivTaxiNormal.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiNormal.setBackgroundResource(R.color.transparent);
				ivTaxiTop.setImageResource(R.drawable.btn_taxi_preto);
				ivTaxiTop.setBackgroundResource(R.color.transparent);
				ivTaxiNormal2.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiNormal2.setBackgroundResource(R.color.transparent);
				ivTaxiPet.setImageResource(R.drawable.btn_taxi_pet);
				ivTaxiPet.setBackgroundResource(R.color.transparent);

				// DESCONTO INDISPONÍVEL PARA ESTE TIPO
				btnDesconto.setEnabled(false);
				btnDesconto.setBackgroundResource(R.drawable.btn_taxion_gradient);
				return;
			// Black highlights ivTaxiPreto, ivTaxiTop and ivTaxiPet, then returns with the
			// discount disabled.
			case BLACK:
				ivTaxiAmarelo.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiAmarelo.setBackgroundResource(R.color.transparent);
				ivTaxiRosa.setImageResource(R.drawable.btn_taxi_rosa);
				ivTaxiRosa.setBackgroundResource(R.color.transparent);
				ivTaxiAzul.setImageResource(R.drawable.btn_taxi_azul);
				ivTaxiAzul.setBackgroundResource(R.color.transparent);
				ivTaxiPreto.setImageResource(R.drawable.btn_taxi_preto);
				ivTaxiPreto.setBackgroundResource(R.drawable.sel_taxi);
				ivTaxi.setImageResource(R.drawable.btn_taxi);
				ivTaxi.setBackgroundResource(R.color.transparent);
				ivTaxiCam.setImageResource(R.drawable.btn_taxi_camioneta);
				ivTaxiCam.setBackgroundResource(R.color.transparent);
				ivTaxiMototaxi.setImageResource(R.drawable.btn_taxi_mototaxi);
				ivTaxiMototaxi.setBackgroundResource(R.color.transparent);
				ivTaxiMotoboy.setImageResource(R.drawable.btn_taxi_motoboy);
				ivTaxiMotoboy.setBackgroundResource(R.color.transparent);
				ivTaxiNormal.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiNormal.setBackgroundResource(R.color.transparent);
				ivTaxiTop.setImageResource(R.drawable.btn_taxi_preto);
				ivTaxiTop.setBackgroundResource(R.drawable.sel_taxi);
				ivTaxiNormal2.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiNormal2.setBackgroundResource(R.color.transparent);
				ivTaxiPet.setImageResource(R.drawable.btn_taxi_pet);
				ivTaxiPet.setBackgroundResource(R.drawable.sel_taxi);

				// DESCONTO INDISPONÍVEL PARA ESTE TIPO
				btnDesconto.setEnabled(false);
				btnDesconto.setBackgroundResource(R.drawable.btn_taxion_gradient);
				return;
			// Camioneta highlights ivTaxiPreto, ivTaxiCam and ivTaxiMotoboy.
			case CAMIONETA:
				ivTaxiAmarelo.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiAmarelo.setBackgroundResource(R.color.transparent);
				ivTaxiRosa.setImageResource(R.drawable.btn_taxi_rosa);
				ivTaxiRosa.setBackgroundResource(R.color.transparent);
				ivTaxiAzul.setImageResource(R.drawable.btn_taxi_azul);
				ivTaxiAzul.setBackgroundResource(R.color.transparent);
				ivTaxiPreto.setImageResource(R.drawable.btn_taxi_preto);
				ivTaxiPreto.setBackgroundResource(R.drawable.sel_taxi);
				ivTaxi.setImageResource(R.drawable.btn_taxi);
				ivTaxi.setBackgroundResource(R.color.transparent);
				ivTaxiCam.setImageResource(R.drawable.btn_taxi_camioneta);
				ivTaxiCam.setBackgroundResource(R.drawable.sel_taxi);
				ivTaxiMototaxi.setImageResource(R.drawable.btn_taxi_mototaxi);
				ivTaxiMototaxi.setBackgroundResource(R.color.transparent);
				ivTaxiMotoboy.setImageResource(R.drawable.btn_taxi_motoboy);
				ivTaxiMotoboy.setBackgroundResource(R.drawable.sel_taxi);
				ivTaxiNormal.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiNormal.setBackgroundResource(R.color.transparent);
				ivTaxiTop.setImageResource(R.drawable.btn_taxi_preto);
				ivTaxiTop.setBackgroundResource(R.color.transparent);
				ivTaxiNormal2.setImageResource(R.drawable.btn_taxi_amarelo);
				ivTaxiNormal2.setBackgroundResource(R.color.transparent);
				break;
			default:
				return;
		}

		// Shared tail for the fall-through cases: pet unselected and discount available again.
		ivTaxiPet.setImageResource(R.drawable.btn_taxi_pet);
		ivTaxiPet.setBackgroundResource(R.color.transparent);

		btnDesconto.setEnabled(true);
		btnDesconto.setBackgroundResource(R.drawable.sel_button_b);
    }

	@Override
	public final void onResume() {
		App.launchCount = 1;
    	super.onResume();
    }

	/**
	 * Posts MainAnimationTask to the UI thread.
	 */
	public static void refreshLocation(ActMain act)
	{
		act.runOnUiThread( new MainAnimationTask(act) );
	}

    /**
     * With the dialogs setting on, the position is reported as separate strings; otherwise it is
     * geocoded as "lat,lng", for example (-1.5, 2.25) becomes "-1.5,2.25".
     */
    public static void sendPosition( ActMain act, LatLng local, LatLng coor)
    {
        if(App.appState.settings.dialogs)
            act.geocoder.reportLocation(local, String.valueOf(coor.latitude), String.valueOf(coor.longitude));
        else
            act.geocoder.geocodeLocation(local, String.valueOf(coor.latitude) + "," + String.valueOf(coor.longitude));
    }

    /*
	 * Exibe o aviso sobre o tipo de taxi disponível.
	 * */
    public static void showNoticeDialog(ActMain act)
    {
        // Business code "60" gets its own message; other codes get a message filled with the
        // lowercased label chosen by settings.active. The OK button uses action code 9.
        act.dialog.showWithIcon(R.drawable.ic_info, false, true);
        if(act.getString(R.string.code_business).equals("60"))
            act.dialog.setInfoText( act.getString(R.string.msg_taxi_bus) );
        else
            act.dialog.setInfoText( act.getString(R.string.msg_taxi_black, act.getString( App.appState.settings.active ? R.string.lbl_cabe : R.string.lbl_taxi ).toLowerCase()) );

        act.dialog.showSecondaryAction(9, act.getString(R.string.lbl_ok));
    }

    /**
     * Undoes what onCreate set: the launch counter, the push suppression flag and the receiver
     * registration. A visible dialog is dismissed quietly.
     */
    @Override
    public final void onDestroy(){
    	App.launchCount = 0;
        markers = null;
        App.pushSuppressed = false;

		// Matches the single registerReceiver call in onCreate.
		unregisterReceiver(pushReceiver);

        if( dialog != null && dialog.isShowing() ) dialog.dismissQuietly();
    	super.onDestroy();
    }

	/**
	 * Cancels both timers and sets them to null, so no refresh runs in the background and
	 * onRestart can tell they need restarting.
	 */
	@Override
	public final void onPause(){ 
		App.launchCount = 0;
		super.onPause();

		if( timeUpdateLocation != null )
		{
			timeUpdateLocation.cancel();
			timeUpdateLocation = null;
		}

		if( pendingTimer != null )
		{
			pendingTimer.cancel();
			pendingTimer = null;
		}
	}

	/**
	 * The marker refresh restarts with a 20000 ms delay. Relocation runs only when positionRef is
	 * set, action is RESTART_LOCATION, no update is pending and the complement box is closed.
	 * Otherwise action is reset, so the next restart can relocate.
	 */
	@Override
    public final void onRestart()
    {
        super.onRestart();

        if( timeUpdateLocation == null )
        {
            startPositionRefresh(20000L);
        }

		if( positionRef != null && action == LocationAction.RESTART_LOCATION && pendingTimer == null && !visibleLookEditAddress)
		{
			App.session = null;
			showLocatingMessage(getString(R.string.lbl_correcting_location));
		    resetLocationUI();
			startLocationTimer();
		}
		else{
			// For example, after returning from the menu (action NONE) this restart skips
			// relocation and the next one performs it.
			action = LocationAction.RESTART_LOCATION;
		}
    }

	public Timer syncTimer;

	/**
	 * RefreshTask first runs after 1500 ms and then every 4000 ms; each call creates a new Timer
	 * and assigns it to syncTimer.
	 */
	public final void startLocationTimer()
	{
        syncTimer = new Timer();
        syncTimer.schedule(new RefreshTask(this), 1500, 4000);
    }

	/**
	 * Posts MainVisibilityRunnable2 to the UI thread.
	 */
	public final void resetLocationUI() {
		runOnUiThread(new MainVisibilityRunnable2(this));
	}

	/**
	 * true hides the complement box, shows the edit icon and footer and enables map gestures;
	 * false does the reverse and puts the touch-blocking overlay over the map. The keyboard is
	 * hidden in both cases.
	 */
	public final void setEditMode(boolean visible)
	{
		visibleLookEditAddress = !visible;

		if( visible )
		{
			setMapLocked(true);
			imgEditAddress.setVisibility(View.VISIBLE);
			imgValidAddress.setVisibility(View.GONE);
			lytBoxAddressComplement.setVisibility(View.GONE);
			findViewById(R.id.lytFooter).setVisibility(View.VISIBLE);
		}
		else
		{
			setMapLocked(false);
			imgEditAddress.setVisibility(View.GONE);
			imgValidAddress.setVisibility(View.VISIBLE);
			lytBoxAddressComplement.setVisibility(View.VISIBLE);
			findViewById(R.id.lytFooter).setVisibility(View.GONE);
		}

		AppUtils.hideKeyboard(this, lytBoxAddressComplement);
	}

	/**
	 * Shown only while the vehicle's demoEdit flag equals "0".
	 */
	public final void showDemoEdit()
    {
    	if( App.appState.vehicle.demoEdit.equals("0") )
	    {
    		demoDialog = new TransparentOptionDialog(this, "demoEdit", R.layout.lyt_demo_main_edit);
			demoDialog.listeners.add( new MainCallback(this) );
    		demoDialog.show();
	    }
    }

    /**
     * Returns false when the demo dialog was opened and true when it was skipped because demoMain
     * is not "0".
     */
    public final boolean showDemoMain() {
        if( App.appState.vehicle.demoMain.equals("0") )
        {
            demoDialog = new TransparentOptionDialog(this, "demoMain", R.layout.lyt_demo_main);
            demoDialog.listeners.add( new MainCallback(this) );
            demoDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Despite the name, true hides the touch overlay and enables gestures, and false shows the
     * overlay and disables gestures. With HERE only the overlay changes; otherwise mapa must
     * already be set.
     */
    public final void setMapLocked(boolean lock) {
		findViewById(R.id.lockMap).setVisibility(lock ? View.GONE : View.VISIBLE);
		if (App.appState.settings.canUseHere()) return;

		// APLICA O ESTADO DE BLOQUEIO NAS CONFIGURAÇÕES DE GESTOS DO MAPA
		UiSettings uiSettings = mapa.getUiSettings();
		uiSettings.setScrollGesturesEnabled(lock);
		mapa.getUiSettings().setZoomGesturesEnabled(lock);
		uiSettings = mapa.getUiSettings();
		uiSettings.setRotateGesturesEnabled(lock);
		uiSettings = mapa.getUiSettings();
		uiSettings.setTiltGesturesEnabled(lock);
		uiSettings = mapa.getUiSettings();
		uiSettings.setScrollGesturesEnabledDuringRotateOrZoom(lock);
	}

	/**
	 * Sets action to NONE and drops the pendingTimer reference, so the pendingTimer == null check
	 * in onRestart passes.
	 */
	public final void clearPendingAction() {
		action = LocationAction.NONE;
		pendingTimer = null;
	}

	/**
	 * resumeLogin runs on the UI thread and always passes true as its last argument.
	 */
	public final void loginAction(AccountCallback.AccountScreen loginAction) {
		runOnUiThread(() -> clientCtr.resumeLogin(loginAction, App.appState.user, activityHelper, true));
	}

	public Timer refreshTimer;
	public FavoriteSync sync;

	/**
	 * Posts AvatarUpdateRunnable to the UI thread.
	 */
	public static void updateUserPhoto( ActMain act, Bitmap bitmap ){
		act.runOnUiThread(new AvatarUpdateRunnable(act, bitmap));
	}

	/**
	 * Redraws vehicle markers on whichever map is active, and does nothing while that map is not
	 * set. HERE removes the previous payloads one by one; the other map is cleared entirely before
	 * markers are added. Each item's size field is used as the icon resource, and any exception
	 * ends the update at the point where it is thrown.
	 */
	public static void updateTaxiMarkers(ActMain act, List<TripParcel> makers) {
		try {
			if (App.appState.settings.canUseHere()) {

				if( act.mMap == null ) {
					return;
				}
				if( act.markers != null ) {
					for (int i = 0; i < act.markers.size(); i++) {
						Object payload = act.markers.get(i).payload;
						act.mMap.removeMapObject((MapMarker) (payload instanceof MapMarker ? (MapMarker) payload : (Marker) payload));
					}
				}

				if( makers != null ) {

					for (int i1 = 0; i1 < makers.size(); i1++) {
						Image pin = new Image();
						try {
							pin.setImageResource(makers.get(i1).size);
						} catch (IOException ignored) {
						}

						MapMarker marker = new MapMarker(new GeoCoordinate(makers.get(i1).location.latitude, makers.get(i1).location.longitude), pin);

						act.mMap.addMapObject(marker);
						// The new marker is stored on act.makers at the same index, so act.makers
						// must have at least as many entries as the argument.
						act.makers.get(i1).payload = marker;
					}
				}
			} else {
				if( act.mapa == null ) {
					return;
				}
				// Everything on the map is cleared before redrawing, not only the old markers.
				act.mapa.clear();

				if( makers != null ) {
					for (int i = 0; i < makers.size(); i++) {
						MarkerOptions opt = new MarkerOptions();
						opt.position(makers.get(i).location);
						opt.icon(BitmapDescriptorFactory.fromResource(makers.get(i).size));

						Marker marker = act.mapa.addMarker(opt);
						act.makers.get(i).payload = marker;
					}
				}
			}

		} catch( Exception ignored ){}
	}

	/**
	 * Drops the current address and schedules MapPositionTask after delay ms. The non-null
	 * pendingTimer stops onRestart from relocating until it is cleared or onPause cancels it.
	 */
	public static void scheduleLocationUpdate( ActMain act, LatLng origin, LatLng target, int delay, boolean block )
	{
        App.session = null;
        act.pendingTimer = new Timer();
        act.pendingTimer.schedule(new MapPositionTask(act, block, target, origin), delay);
	}

	/**
	 * Posts MapRouteRunnable with both coordinates to the UI thread.
	 */
	public static void updateRoute(ActMain act, LatLng coor, LatLng local){
		act.runOnUiThread(new MapRouteRunnable(act, coor, local));
	}

	/**
	 * Ensures the ride controller has a token before the area query; the query is skipped while
	 * App.session is null.
	 */
	public final void requestTaxiRides( int tipo, boolean resetSelection, boolean reopen )
	{
		runOnUiThread(() -> {
			rideCtr.ensureToken();

			if( App.session != null ) rideCtr.fetchAreaInfo(tipo, String.valueOf(App.session.getLatitude()), String.valueOf(App.session.getLongitude()), resetSelection, taxiType.ordinal(), reopen);
		});
	}

    /**
     * Posted to the UI thread so timer threads can update the locating text.
     */
    public final void showLocatingMessage(String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtLocation.setText(text);
            }
        });
    }

}
