/*
 * Runs the passenger's main ride-request screen. It binds the map, drawer and booking views,
 * restores or starts session state, and moves a RideOrder through a chain of child screens. Each
 * child screen reports back through onActivityResult, keyed by request code. Each step fills part
 * of ride (destination, origin, payment details, scheduling label) and then either launches the
 * next screen or draws the route request on the map. Two broadcast receivers, registered in
 * onCreate and unregistered in onDestroy, react to in-app push actions and to connectivity
 * changes. Public fields and static helpers let the separate listener and runnable classes read
 * and change the same activity state.
 */
package br.com.telletec.taxion.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;

import java.io.Serializable;

import maps.CameraUpdateFactory;
import maps.GoogleMap;
import maps.Projection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import app.listeners.AvatarImageListener;
import app.listeners.MainTagClickListener;
import app.listeners.MainRequestListener;
import app.listeners.MainItemClickListener;
import app.listeners.LocationReadyCallback;
import app.listeners.MarkerClickListener;
import app.listeners.ProfileClickListener;
import app.listeners.MainLocationClickListener;
import app.listeners.MainStatusRunnable;
import app.listeners.MainTitleUpdater;
import app.listeners.MainNavHeaderTask;
import app.listeners.MainAvatarTask;
import app.listeners.RefreshTask;
import app.listeners.LocationClickListener;
import app.listeners.LocationSuccessListener;
import app.listeners.RouteUpdateRunnable;
import app.listeners.RouteRequestRunnable;
import app.listeners.FavoritesRefreshRunnable;
import app.listeners.EstimateUpdater;
import app.listeners.SuspensionDialog;
import app.listeners.MainRefreshTask;
import app.listeners.MainNewItemClickListener;
import app.listeners.SmoothMoveRunnable;
import app.listeners.MainNewButtonClickListener;
import app.listeners.PaymentSendTask;
import app.listeners.MainTagClickListener2;
import app.listeners.MainActionClickListener2;
import app.listeners.DateTimePickerClickListener;
import app.listeners.RestrictionClickListener;
import app.listeners.MainActionCallback;
import app.listeners.VoucherClickListener;

import app.model.Address2;
import app.model.ModeHolder;
import app.model.DiscountInfo;
import app.model.Favorite;
import app.model.FavoriteRecord;
import app.model.Identity;
import app.model.MapArea;
import app.model.Passenger;
import app.model.PaymentBusiness;
import app.model.PaymentMethod;
import app.model.Place2;
import app.model.RideOrder;
import app.model.Session;
import app.model.TaskState;
import app.model.TripDetails;
import app.model.TripParcel;

import app.login.ConfigController;
import app.login.FavoriteController;
import app.login.FavoriteSync;
import app.login.Helper;
import app.login.LocationController;
import app.login.LoginManager;
import app.login.ActionController;

import app.net.ApiClient;
import app.net.AppUtils;

import app.storage.DatabaseHelper;

import br.com.telletec.taxion.gp.R;

/**
 * Implements the drawer's item listener, so menu selections arrive in onNavigationItemSelected.
 */
public class ActMainNew extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Intent action for the in-app broadcast filter, built from the business code resource in
	 * lower case. It reads App.instance while the class initializes, so App must already exist
	 * when this class is first loaded.
	 */
	public static final String actionPrefix = "br.com.telletec.taxion."+ App.instance.getString(R.string.code_business).toLowerCase() + ".action";
	public static final String logTag = "ActMain";

	/**
	 * Pending flag read from the launching intent. handleIncomingIntent opens the dispatch screen
	 * when it equals "1".
	 */
	public String pendency;
	/**
	 * Read from the launching intent. A value of 1 shows the update prompt once in applyRideState,
	 * and 2 is only cleared; both end as 0.
	 */
	public int newVersion;
	/**
	 * Ride being assembled across the child screens. The payment steps set details, the address
	 * and favorite steps set origin and destination, and the date step sets paymentLabel.
	 */
	public RideOrder ride = new RideOrder();
	public LatLngBounds.Builder boundsBuilder;
	/**
	 * Current nearby markers. updateMakers stores each added map Marker into the matching entry's
	 * payload by index.
	 */
	public List<TripParcel> makers;
	/**
	 * Previous marker snapshot. findOldMaker looks entries up here by label so a marker that moved
	 * can be animated from its old spot.
	 */
	public List<TripParcel> makersOld;
	public Marker userMarker;
	public Marker secondaryMarker;
	/**
	 * Repeating refresh timer. scheduleRefresh replaces it, and onPause and showRideRequest cancel
	 * it.
	 */
	public Timer refreshTimer;
	/**
	 * Last known device location. It is passed to the address and payment screens and compared
	 * with details.location to choose the next step.
	 */
	public LatLng position;
	public final ArrayList<Marker> markers = new ArrayList<>();

	public Toolbar toolbar;
	public GoogleMap map;
	public DrawerLayout drawerLayout;
	public ActionBarDrawerToggle drawerToggle;
	public NavigationView navigationView;

	public RelativeLayout statusLayout;
	public ImageView locationIcon;
	public EditText originEdit;
	public RelativeLayout paymentLayout;
	public Button callButton;
	public ImageView paymentIcon;
	public TextView paymentText;
	public TextView discountPaymentText;
	public TextView optionsText;
	public TextView referenceText;

	public ImageView userPhoto;
	public TextView userName;

	public ImageView dateIcon;
	public TextView dateText;
	public TextView favorite1Text;
	public TextView favorite2Text;
	public TextView favorite3Text;
	public ImageView favorite1Icon;
	public ImageView favorite2Icon;
	public ImageView favorite3Icon;
	public ImageView favorite1DeleteIcon;
	public ImageView favorite2DeleteIcon;
	public ImageView favorite3DeleteIcon;

	public ActionController dispatchController;
	public LoginManager userController;
	public LocationController pollingController;
	public ConfigController  addressController;
	public ApiClient routeHelper;
	public SuspensionDialog dialog;
	/**
	 * SOLICITATION is the starting state. Any flow that sets a destination switches it to ROUTE,
	 * and it survives rotation through the saved state.
	 */
	public enum ScreenAction { SOLICITATION, ROUTE }
	public String typeScreen;
	public String rideId;
	public ScreenAction actionScreen = ScreenAction.SOLICITATION;
	/**
	 * Request codes that onActivityResult switches on; each value must stay distinct, or a result
	 * would reach the wrong case.
	 */
	private static final int REQUEST_ADDRESS = 2000;
	private static final int REQUEST_ADDRESS_CHECK = 2003;
	private static final int REQUEST_PAYMENT = 2001;
	private static final int REQUEST_PAYMENT_2 = 2006;
	private static final int REQUEST_PAYMENT_EDIT = 2005;
	private static final int REQUEST_PAYMENT_DATE = 2004;
	private static final int REQUEST_PASSENGER = 2002;
	private static final int REQUEST_FAVORITE =  2010;
	private static final int REQUEST_CONFIG = 710;
	private static final int REQUEST_PROFILE = 410;
	private static final int REQUEST_CARD_LIST = 810;
	private static final int REQUEST_DISPATCH = 310;

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on and lets the activity show over, and dismiss, the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON|WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// pushSuppressed stays true until onDestroy. launchCount is 1 while this screen is in the
		// foreground and drops to 0 in onPause.
		App.pushSuppressed = true;
		App.launchCount = 1;
		setTitle("");
        AppUtils.updateLocale();
		setContentView(R.layout.act_main_new);

		// All view lookups share one try. An exception stops the remaining lookups and leaves
		// those fields null.
		try {
			toolbar = findViewById(R.id.toolbar);
			drawerLayout = findViewById(R.id. drawer_layout);
			navigationView = findViewById(R.id.nav_view);
			statusLayout = findViewById(R.id.lytStatus);
			locationIcon = findViewById(R.id.ivLocation);
			originEdit = findViewById(R.id.txtOrigin);
			paymentLayout = findViewById(R.id.lytPayment);
			callButton = findViewById(R.id.btnCallTaxi);

			paymentIcon = findViewById(R.id.ivIcoPayment);
			paymentText = findViewById(R.id.txtPayment);
			discountPaymentText = findViewById(R.id.txtDiscountPayment);
			optionsText = findViewById(R.id.txtOptions);

			// The drawer header is header view 0. Tapping anywhere on it goes to
			// ProfileClickListener.
			View drawerView = navigationView.getHeaderView(0);
			userPhoto = drawerView.findViewById(R.id.ivPhoto);
			userName = drawerView.findViewById(R.id.txtUser);
			TextView cpfText = drawerView.findViewById(R.id.txtCpf);

			dateIcon = findViewById(R.id.ivDateScheduled);
			favorite1Text = findViewById(R.id.txtFav1);
			favorite2Text = findViewById(R.id.txtFav2);
			favorite3Text = findViewById(R.id.txtFav3);
			favorite1Icon = findViewById(R.id.ivFav1);
			favorite2Icon = findViewById(R.id.ivFav2);
			favorite3Icon = findViewById(R.id.ivFav3);
			favorite1DeleteIcon = findViewById(R.id.ivFavDelete1);
			favorite2DeleteIcon = findViewById(R.id.ivFavDelete2);
			favorite3DeleteIcon = findViewById(R.id.ivFavDelete3);
			dateText = findViewById(R.id.txtDateScheduled);
			referenceText = findViewById(R.id.txtReference);
			drawerView.setOnClickListener(new ProfileClickListener(this));

		} catch (Exception ignored) { }

		// Listener wiring sits in its own try, so a missing view cancels the remaining wiring
		// without aborting onCreate.
		try {
			setSupportActionBar(toolbar);
			drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
			drawerLayout.addDrawerListener(drawerToggle);
			drawerToggle.syncState();

			navigationView.setNavigationItemSelectedListener(this);
			// Tag 0 marks the plain location mode. showRideRequest switches it to 1 together with
			// the clear icon.
			locationIcon.setTag(0);
			locationIcon.setOnClickListener(new MainLocationClickListener(this));
			originEdit.setOnClickListener(new LocationClickListener(this));
			paymentLayout.setOnClickListener(new MainActionClickListener2(this));
			optionsText.setOnClickListener(new RestrictionClickListener(this));
			callButton.setOnClickListener(new VoucherClickListener(this));

			favorite1Text.setOnClickListener(new MainTagClickListener(this));
			favorite1DeleteIcon.setOnClickListener(new MainItemClickListener(this));
			favorite2Text.setOnClickListener(new MarkerClickListener(this));
			favorite2DeleteIcon.setOnClickListener(new MainNewItemClickListener(this));
			favorite3Text.setOnClickListener(new MainNewButtonClickListener(this));
			favorite3DeleteIcon.setOnClickListener(new MainTagClickListener2(this));
			dateIcon.setOnClickListener(new DateTimePickerClickListener(this));

		} catch (Exception ignored) { }

		// The dialog is built before state restoration, because the restore branch may dismiss it
		// or replace it with a new instance.
		dialog = new SuspensionDialog(this, this);
		addressController = new ConfigController(this);
		dispatchController = new ActionController(this);
		pollingController = new LocationController();

		try {
			// Fresh start: the API client and login manager are built from the live session, then
			// the launching intent's extras are handled.
			if (savedInstanceState == null) {
				routeHelper = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector);
				userController = new LoginManager(this, routeHelper);
				handleIncomingIntent();
			} else {
				// The saved session replaces the live one when there is no live one or the saved
				// copy is newer. After that, retries and timeout values other than 2 are forced to
				// 4.
				Session version = (Session) savedInstanceState.getSerializable("appStatus");
				if (null == App.appState || version.lastUpdate > App.appState.lastUpdate) {
					App.setAppStatus(version);
					if (App.appState.retries != 2) App.appState.retries = 4;
					if (App.appState.timeout != 2) App.appState.timeout = 4;
				}
				// A saved dialog with mode 3 is dismissed. Any other enabled dialog is rebuilt
				// with its saved icon and flags and then given its saved state.
				TaskState dialogState = (TaskState) savedInstanceState.getSerializable("dialogMain");
				if (null != dialogState && dialogState.enabled) {
					if (dialogState.mode == 3) dialog.dismiss();
					else { dialog = new SuspensionDialog(this, this);
						dialog.showWithIcon(dialogState.priority, dialogState.active, dialogState.loading);
						dialog.setState(dialogState);
					}
				}
				// The API client is not saved, so it is rebuilt from the restored session's
				// vehicle identifiers before the controllers are reattached.
				routeHelper = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector);
				// The controllers come back deserialized and have to be reattached to this
				// activity, and the login manager also to the client, before they are used.
				userController = (LoginManager) savedInstanceState.getSerializable("ctrUser");
				userController.attach(this, this, routeHelper, (TaskState) savedInstanceState.getSerializable("dialog"));
				dispatchController = (ActionController) savedInstanceState.getSerializable("ctrDisp");
				dispatchController.attach(this, this, null);
				ride = savedInstanceState.getParcelable("ride");
				makers = (List) savedInstanceState.getSerializable("lstMakers");
				makersOld = (List) savedInstanceState.getSerializable("lstMakersOld");
				position = savedInstanceState.getParcelable("position");
				actionScreen = (ScreenAction) savedInstanceState.getSerializable("actionScreen");
			}
			// The map arrives asynchronously. LocationReadyCallback is told whether this is a
			// restore, so it can tell a restore from a fresh start.
			boolean hasState = (savedInstanceState != null);
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(new LocationReadyCallback(this, hasState));
			// Runs on both paths: it rebuilds ride.details from the stored payment choice and sets
			// up the banners and the menu.
			applyRideState();
		} catch (Exception ex) {
			String message = Helper.appendExceptionMessage(ex, new StringBuilder("restoreActivity: "));
			Log.e(logTag, message);
		}

		// These listeners are attached outside the try, so they rely on the controllers that the
		// branches above set up.
		dialog.addListener(new MainActionCallback(this));
		userController.addListener(new AvatarImageListener(this));
		pollingController.addListener(new MainRequestListener(this));
		dispatchController.addListener(new ActMainNewListener(this));

		// On API level 26 and above, the receivers are registered through the overload that takes
		// an export flag; older levels use the plain call.
		int version = Build.VERSION.SDK_INT;
		IntentFilter filter = new IntentFilter(actionPrefix);
		if (version >= 26) registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(actionReceiver, filter);

		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (version >= 26) registerReceiver(networkReceiver, netFilter, Context.RECEIVER_EXPORTED);
		else registerReceiver(networkReceiver, netFilter);
	}

	@Override public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys written here must match the keys onCreate reads back. The marker lists are cast
		// to Serializable, so their list types must implement it or the cast throws.
		outState.putSerializable("dialogMain", dialog.state);
		outState.putSerializable("appStatus", App.appState);
		outState.putSerializable("address", App.session);
		outState.putSerializable("dialog", userController.getDialogInfo());
		outState.putSerializable("ctrUser", userController);
		outState.putSerializable("ctrDisp", dispatchController);
		outState.putSerializable("lstMakers", (Serializable) makers);
		outState.putSerializable("lstMakersOld", (Serializable) makersOld);
		outState.putParcelable("ride", ride);
		outState.putString("typeScreen", typeScreen);
		outState.putString("corridaID", rideId);
		outState.putParcelable("position", position);
		outState.putSerializable("actionScreen",actionScreen);
	}

	@Override public final void onPause() {
		App.launchCount = 0;
		// The timer is nulled as well as cancelled, so the next scheduleRefresh starts a fresh
		// one.
		if (null != refreshTimer) { refreshTimer.cancel(); refreshTimer = null; }
		super.onPause();
	}

	@Override public final void onResume() {
		App.launchCount = 1;
		// Favorites are reloaded on every return to the screen, so edits made on other screens
		// show up.
		runOnUiThread(new FavoritesRefreshRunnable(this));
		super.onResume();
	}

	@Override public final void onDestroy() {
		// unregisterReceiver throws when a receiver was never registered, so the teardown is
		// wrapped to still reach super.onDestroy.
		try {
			if (null != dialog && dialog.isShowing()) dialog.dismissQuietly();
			App.pushSuppressed = false;
			unregisterReceiver(actionReceiver);
			unregisterReceiver(networkReceiver);
		} catch (Exception ignored) { }
		super.onDestroy();
	}

	@Override public final void onBackPressed() {
		// Back first closes an open drawer. Otherwise it asks for confirmation to exit, recording
		// index 1 in the dialog state, where other prompts here record -1.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(Gravity.LEFT);
		else { dialog.showWithIcon(R.drawable.ic_notice, false, true);
			dialog.setInfoText(getString(R.string.msg_exit_app));
			dialog.showPrimaryAction(2, getString(R.string.lbl_yes));
			dialog.showSecondaryAction(2, getString(R.string.lbl_no));
			dialog.state.index = 1;
		}
	}

	/**
	 * Returns true without inflating anything, so the toolbar shows no options menu.
	 */
	@Override public final boolean onCreateOptionsMenu(Menu menu) { return true; }

	@Override public final boolean onNavigationItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Each drawer entry starts a child screen for a result, reusing an existing instance
		// through REORDER_TO_FRONT, or runs an inline action.
		if (id == R.id.nav_login) {
			Intent intent = new Intent(this, ActPerfil.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivityForResult(intent, REQUEST_PROFILE);
		} else if (id == R.id.nav_favorite) {
			Intent intent = new Intent(this, ActFavorite.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivityForResult(intent, REQUEST_FAVORITE);
		} else if (id == R.id.nav_dispatch) {
			openDispatch(null, null);
		} else if (id == R.id.nav_cards) {
			// The cards screen needs the session's coordinates. Without a session, an alert with
			// msg_main_1 is shown instead.
			if (null != App.session) {
				Intent intent = new Intent(this, ActCards.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("lat", App.session.getLatitude());
				intent.putExtra("lng", App.session.getLongitude());
				startActivityForResult(intent, REQUEST_CARD_LIST);
			}  else {
				dialog.showWithIcon(R.drawable.ic_alert, false, true);
				dialog.finishWithResult(getString(R.string.msg_main_1), -1, 2000, null);
			}
		} else if (id == R.id.nav_rate) {
			// Tries the store app's market scheme first. ActivityNotFoundException means no app
			// handles it, and the web store page is opened instead.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
		} else if (id == R.id.nav_share_location) {
			// Only offered when the session has a non-empty latitude. The dialog shows the
			// coordinates text and the user's email, and a RefreshTask runs once 600 ms later.
			if (null != App.session && !App.session.getLatitude().equals("")) {
				String location = getString(R.string.lbl_msg_send_location, App.session.getLatitude() + "," + App.session.getLongitude());
				String phone = App.appState.user.getEmail();
				dialog.showWithValue(location, phone);
				dialog.showPrimaryAction(10, getString(R.string.lbl_cancel));
				dialog.showSecondaryAction(10, getString(R.string.lbl_send));
				Timer timer = new Timer();
				timer.schedule(new RefreshTask(this), 600);
			}
		} else if (id == R.id.nav_config) {
			Intent intent = new Intent(this, ActConfig.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivityForResult(intent, REQUEST_CONFIG);
		}
		// The drawer closes after every selection, and returning true marks the item as handled.
		drawerLayout.closeDrawer(Gravity.START);
		return true;
	}

	@Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// A positive result from profile or config ends the activity and then the whole
			// process.
			case REQUEST_PROFILE: case REQUEST_CONFIG: if (resultCode == RESULT_OK) { finish(); System.exit(0); } break;
			// Favorite picked. A sync flag of 1 starts a favorites sync. A returned address
			// becomes the destination with id 3, a wait dialog is shown, and the device's last
			// location then picks the origin.
			case REQUEST_FAVORITE:
				if (resultCode == Activity.RESULT_OK) {
					Address2 address = (Address2) data.getExtras().getSerializable("address");
					int sync = data.getExtras().getInt("sync");
					if (sync == 1) { FavoriteSync favoriteSyncCtr = new FavoriteSync(this); favoriteSyncCtr.startSync(); }
					if (null != address) {
						actionScreen = ScreenAction.ROUTE;
						dialog.showWithIcon(R.drawable.ic_info, true, false);
						dialog.state.index = -1;
						dialog.setInfoText(getString(R.string.lbl_wait));
						Place2 dest = new Place2();
						dest.id = 3;
						dest.formattedAddress = address.note != null ? address.note.trim() : "";
						dest.street = address.getStreet();
						dest.number = address.getHouseNumber();
						dest.neighborhood = address.getDistrict();
						dest.city = address.getCity();
						dest.state = address.state != null ? address.state : "";
						dest.location = new LatLng(address.getLatitude(), address.getLongitude());
						ride.destination = dest;
						FusedLocationProviderClient mLocClient = LocationServices.getFusedLocationProviderClient(App.instance);
						// Returns before any location query unless at least one of the fine or
						// coarse location permissions is granted.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							return;
						}
						// A location whose nearest saved address lies within range makes that
						// address the origin; if none is in range, geocodeRetry(10, position) is
						// asked to resolve one. A null location opens the address screen instead.
						mLocClient.getLastLocation().addOnSuccessListener(new OnSuccessListener() {
							@Override public void onSuccess(Object location) {
								if (location != null) {
									position = new LatLng(((Location) location).getLatitude(), ((Location) location).getLongitude());
									Place2 address = findNearestAddress(ActMainNew.this, position);
									if (address == null) pollingController.geocodeRetry(10, position);
									else {
										ride.origin = address;
										// The next step is chosen by an ordered check. With
										// details set and askPayment off, the route is drawn.
										// Otherwise the payment screen opens when
										// details.location's latitude equals the current one. For
										// example, details rebuilt by applyRideState sit at 0.0,
										// so unless the device is at latitude 0 the payment step
										// runs.
										if (null != ride.details && !App.appState.settings.askPayment) showRideRequest(ride);
										else if (null != ride.details && position.latitude == ride.details.location.latitude) openPayment(REQUEST_PAYMENT_2);
										else openPaymentStep(REQUEST_PAYMENT_2);
									}
								} else openAddress(REQUEST_ADDRESS, 1, 2, null);
                            }
						});
					}
				}
				break;
			case REQUEST_ADDRESS:
				// Address screen: origin, destination and waypoints come back as extras and
				// overwrite the ride. The next step follows the same three-way choice as the
				// favorite case, with the estimates reset before the route is drawn.
				if (resultCode == Activity.RESULT_OK) {
					actionScreen = ScreenAction.ROUTE;
					Object objTemp = data.getExtras().getParcelable("origin");
					ride.origin = (Place2) objTemp;
					objTemp = data.getExtras().getParcelable("destiny");
					ride.destination = (Place2) objTemp;
					objTemp = data.getExtras().getSerializable("waypoints");
					ride.extras = (ArrayList) objTemp;
					if (null != ride.details && !App.appState.settings.askPayment) { resetEstimates(); showRideRequest(ride); }
					else if (null != ride.details && position.latitude == ride.details.location.latitude) openPayment(REQUEST_PAYMENT_2);
					else openPaymentStep(REQUEST_PAYMENT_2);
				}
				break;
			case REQUEST_ADDRESS_CHECK:
				// Address check: recalculate 1 replaces the origin and redraws the route. Any
				// other value builds the full request from ride.details, which must already be
				// set.
				if (resultCode == RESULT_OK) {
					Place2 selectedAddress = data.getExtras().getParcelable("aux");
					int recalculate = data.getExtras().getInt("recalculate");
					ride.origin = selectedAddress;
					if (recalculate == 1) { resetEstimates(); showRideRequest(ride); }
					else { DiscountInfo discount = new DiscountInfo();
						discount.passenger = App.appState.user.getName();
						discount.address = selectedAddress.getSummary();
						discount.number = selectedAddress.number;
						discount.complement = "";
						discount.neighborhood = selectedAddress.neighborhood;
						discount.city = selectedAddress.city;
						discount.region = selectedAddress.state;
						discount.reference = referenceText.getText().toString().trim();
						discount.destinationNumber = null;
						discount.destinationComplement = null;
						// Only digits should remain from a formatted phone. For example, "(12)
						// 3456-7890" becomes "1234567890".
						discount.cellphone = App.appState.user.getCellphone().replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
						String id = ride.destination.getSummary();
						// Coordinates are sent as strings with a comma as the decimal mark. For
						// example, -23.55 becomes "-23,55".
						String temp1 = String.valueOf(ride.destination.location.latitude).replace(".", ",");
						String temp2 = String.valueOf(ride.destination.location.longitude).replace(".", ",");
						discount.destination = new Identity(id, temp1, temp2);
						discount.waypoints = ride.extras;
						discount.couponId = null;
						discount.paymentType = ride.details.note;
						discount.driverId = null;
						Date dateTime;
						// "IMEDIATO" (IMMEDIATE, INMEDIATO) means a ride now; any other label is a "dd/MM/yyyy HH:mm"
						// schedule that gets ":00" seconds appended before parsing.
						if (ride.paymentLabel.equals("IMEDIATO") || ride.paymentLabel.equals("IMMEDIATE") || ride.paymentLabel.equals("INMEDIATO")) {
							dateTime = new Date();
							discount.scheduledDate = AppUtils.formatDate(dateTime, "dd/MM/yyyy HH:mm:ss");
							discount.requestDate = AppUtils.formatDate(dateTime, "dd/MM/yyyy HH:mm:ss");
							discount.scheduledUtcDate = AppUtils.formatDate(AppUtils.toUtcDate(dateTime), "dd/MM/yyyy HH:mm:ss");
						} else {
							discount.scheduledDate = ride.paymentLabel + ":00";
							discount.requestDate = AppUtils.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss");
							discount.scheduledUtcDate = AppUtils.formatDate(AppUtils.toUtcDate(AppUtils.parseDate(ride.paymentLabel + ":00", "dd/MM/yyyy HH:mm:ss")), "dd/MM/yyyy HH:mm:ss");
							dateTime = new Date();
						}
						// sendUtcDate always uses the current time, even for a scheduled ride,
						// whose own time is in scheduledUtcDate.
						discount.sendUtcDate = AppUtils.formatDate(AppUtils.toUtcDate(dateTime), "dd/MM/yyyy HH:mm:ss");
						// The origin coordinates pass through AppUtils.truncateDecimals before the
						// same comma swap.
						temp1 = String.valueOf(AppUtils.truncateDecimals(ride.origin.location.latitude)).replace(".", ",");
						temp2 = String.valueOf(AppUtils.truncateDecimals(ride.origin.location.longitude)).replace(".", ",");
						discount.latitude = temp1;
						discount.longitude = temp2;
						discount.accuracy = null;
						if (ride.details.payment != null) discount.code = ride.details.payment.getId();
						else discount.code = "";
						// Voucher password and number are only filled for payment notes "E" and
						// "R". The document number has its dots and hyphens removed.
						if (ride.details.payment != null && (ride.details.note.equals("E") || ride.details.note.equals("R"))) discount.voucherPassword = ride.details.payment.voucher;
						else discount.voucherPassword = null;
						if (ride.details.payment != null && (ride.details.note.equals("E") || ride.details.note.equals("R"))) discount.voucherNumber = ride.details.payment.document.replace(".", "").replace("-", "");
						else discount.voucherNumber = null;
						discount.promotionalCode = "";
						discount.paymentId = ride.details.count;
						discount.carType = ride.details.status;
						String vehicle = ride.details.vehicle.restrictions == null ? "" : ride.details.vehicle.restrictions;
						// Restrictions are split on a literal pipe, and only the first segment is
						// sent. "a|b" gives "a", and an empty string gives one empty segment, so
						// options becomes "".
						String[] arrayTemp = vehicle.split("\\|");
						if (arrayTemp.length > 0) discount.options = arrayTemp[0];
						else discount.options = "";
						discount.requiredField = "";
						if (null != ride.details.origin) discount.cardUserId = ride.details.origin.userCardIdentifier;
						discount.estimatedValue = ride.details.distance;
						discount.yearVehicle = ride.details.vehicle.year;
						discount.driverEvaluation = ride.details.vehicle.evaluation;
						// Distance and duration come from the ride's notes and reference strings.
						// Null or "" gives 0, and non-numeric text makes Integer.parseInt throw.
						discount.distance = ride.notes != null ? Integer.parseInt(ride.notes.equals("") ? "0" : ride.notes) : 0;
						discount.duration = ride.reference != null ? Integer.parseInt(ride.reference.equals("") ? "0" : ride.reference) : 0;
						if (ride.details.confirmed) discount.closedPrice = 1;
						else discount.closedPrice = 0;
						if (ride.details.payment != null) {
							discount.codeNotes = ride.details.payment.notes;
							discount.codeReference = ride.details.payment.reference;
							discount.codeTag = ride.details.payment.tag;
						}
						// The destination is copied into the request's recent entry, timestamped
						// now, with comma-decimal coordinates.
						discount.recent.placeId = ride.destination.id;
						discount.recent.formattedAddress = ride.destination.formattedAddress;
						discount.recent.street = ride.destination.street;
						discount.recent.number = ride.destination.number;
						discount.recent.neighborhood = ride.destination.neighborhood;
						discount.recent.city = ride.destination.city;
						discount.recent.state = ride.destination.state;
						discount.recent.timestamp = System.currentTimeMillis();
						discount.recent.latitude = String.valueOf(ride.destination.location.latitude).replace(".", ",");
						discount.recent.longitude = String.valueOf(ride.destination.location.longitude).replace(".", ",");
						// The request, which carries the destination as its recent address, is sent
						// on the UI thread.
						runOnUiThread(new RouteUpdateRunnable(this, discount));
					}
				}
				break;
			case REQUEST_PAYMENT_DATE:
				// The chosen schedule becomes paymentLabel, the title is refreshed, and the
				// address screen opens next.
				if (resultCode == Activity.RESULT_OK) {
					String dateTime = data.getExtras().getString("dateTime");
					ride.paymentLabel = dateTime;
					runOnUiThread(new MainTitleUpdater(this));
					openAddress(REQUEST_ADDRESS, 1, 2, null);
				}
				break;
			case REQUEST_PAYMENT_EDIT:
				// An edited business payment is kept. Only when isPaymentValid passes does the
				// address check reopen with the current origin.
				if (resultCode == Activity.RESULT_OK) {
					ride.details.payment = (PaymentBusiness) data.getExtras().getParcelable("paymentBusiness");
					if (isPaymentValid()) openAddress(REQUEST_ADDRESS_CHECK, 3, 1, ride.origin);
				}
				break;
			case REQUEST_PAYMENT_2:
				// Any open dialog is dismissed whatever the result. A cancelled result resets the
				// screen to solicitation mode.
				if (null != dialog && dialog.isShowing()) dialog.dismiss();
				if (resultCode == Activity.RESULT_OK) {
					// The chosen payment is stored on the ride and in the vehicle state, then
					// saved through the config controller, so applyRideState can rebuild it on the
					// next launch.
					ride.details = (TripDetails) data.getExtras().getParcelable("payment");
					runOnUiThread(new MainStatusRunnable(this, ride.details));
					App.appState.vehicle.paymentType = ride.details.note;
					App.appState.vehicle.paymentBusinessId = ride.details.payment == null ? null : ride.details.payment.getId();
					App.appState.vehicle.paymentCount = ride.details.count;
					addressController.updateConfig(ride.details.count, ride.details.note, ride.details.payment != null ? ride.details.payment.getId() : null);
					resetEstimates();
					showRideRequest(ride);
				}
				else runOnUiThread(new SolicitationResetTask(this));
				break;
			case REQUEST_PAYMENT:
				if (resultCode == Activity.RESULT_OK) {
					// Same persistence as REQUEST_PAYMENT_2. Instead of redrawing the route, it
					// only refreshes the estimate using the ride's notes and reference.
					ride.details = (TripDetails) data.getExtras().getParcelable("payment");
					runOnUiThread(new MainStatusRunnable(this, ride.details));
					App.appState.vehicle.paymentType = ride.details.note;
					App.appState.vehicle.paymentBusinessId = ride.details.payment == null ? null : ride.details.payment.getId();
					App.appState.vehicle.paymentCount = ride.details.count;
					addressController.updateConfig(ride.details.count, ride.details.note, ride.details.payment != null ? ride.details.payment.getId() : null);
					RideOrder temp2 = ride;
					runOnUiThread(new EstimateUpdater(this, temp2.notes, temp2.reference, 0));
				}
				break;
			case REQUEST_PASSENGER:
				if (resultCode == RESULT_OK) {
					// A positive result rebuilds the vehicle preferences from the returned extras.
					// A cancel resets them to an empty Passenger.
					ride.details.vehicle = new Passenger(data.getExtras().getInt("year"), data.getExtras().getInt("evaluation"),
							data.getExtras().getString("restricoes"), data.getExtras().getString("detalhes"));
				} else ride.details.vehicle = new Passenger();
				break;
		}
		// After every result the drawer is closed and the header is refreshed.
		drawerLayout.closeDrawer(Gravity.START);
		runOnUiThread(new MainNavHeaderTask(this));
	}

	/**
	 * Needs map to be set; the map arrives asynchronously after onCreate.
	 */
	public final Marker addMarker(LatLng position, String text, int icon) {
		MarkerOptions options = new MarkerOptions();
		options.position(position);
		options.title(text);
		options.snippet("");
		options.icon(BitmapDescriptorFactory.fromResource(icon));
		return map.addMarker(options);
	}

	public final void openDispatch(String corridaID, String typeScreen) {
		Intent intent = new Intent(this, ActDispatch.class);
		// Ride id and screen type are only added when given. The vehicle's stored coordinates are
		// always sent.
		if (null != corridaID) intent.putExtra("corridaId", corridaID);
		if (null != typeScreen) intent.putExtra("typeScreen", typeScreen);
		intent.putExtra("latitude", App.appState.vehicle.latitude);
		intent.putExtra("longitude", App.appState.vehicle.longitude);
		startActivityForResult(intent, REQUEST_DISPATCH);
	}

	public final void openPayment(int requestCode) {
		Intent intent = new Intent(this, ActPaymentNew.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("payment", (Parcelable) ride.details);
		intent.putExtra("position", position);
		// The map area extra is only attached when both origin and destination are known.
		if (null != ride && null != ride.origin && null != ride.destination) {
			intent.putExtra("area", (Parcelable) new MapArea(ride.origin.location, ride.destination.location));
		}
		startActivityForResult(intent, requestCode);
	}

	public final void openPaymentStep(int requestSolicitation) {
		runOnUiThread(new PaymentSendTask(this, requestSolicitation));
	}

	/**
	 * A null label skips that button, so callers can show just one action.
	 */
	public final void showMessage(String message, int action, String primary, String secondary) {
		dialog.showWithIcon(R.drawable.ic_info, false, false);
		dialog.setInfoText(message);
		if (primary != null) dialog.showPrimaryAction(action, primary);
		if (secondary != null) dialog.showSecondaryAction(action, secondary);
	}

	/**
	 * typeScreen and action are passed through as given. This class uses (1, 2) to pick a route
	 * and (3, 1) to check the origin.
	 */
	public final void openAddress(int requestCode, int typeScreen, int action, Place2 aux ) {
		Intent intent = new Intent(this, ActAddress.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("typeScreen", typeScreen);
		intent.putExtra("action", action);
		intent.putExtra("position", position);
		intent.putExtra("aux", (Parcelable) aux);
		startActivityForResult(intent, requestCode);
	}

	public final void applyRideState() {
		runOnUiThread(new MainNavHeaderTask(this));
		// Rebuilds ride.details from the stored payment type when there is one. It starts as note
		// "D", count 0, location (0,0), then takes the matching method's code and description.
		if (!App.appState.vehicle.paymentType.equals("")) {
			String paymentType = App.appState.vehicle.paymentType;
			int paymentCount = App.appState.vehicle.paymentCount;
			String businessId = App.appState.vehicle.paymentBusinessId;
			TripDetails details = new TripDetails();
			details.note = "D";
			details.count = 0;
			details.location = new LatLng(0.0, 0.0);
			for (PaymentMethod method : App.appState.settings.items) {
				if (method.code.equals(paymentType)) {
					details.note = paymentType;
					details.code = method.description;
					// The stored count is checked against the method's discount list. With
					// discounts ["0","5","10"], a count of -1 takes the first, 0; a count of 5
					// keeps 5; a count of 7 leaves 0.
					for (String value : method.discounts) {
						if (paymentCount == -1) {
							details.count = Integer.parseInt(value);
							break;
						}
						if (Integer.parseInt(value) == paymentCount) details.count = paymentCount;
					}
				}
			}
			// A stored business id alone rebuilds a PaymentBusiness holding only that id.
			if (businessId != null && !businessId.equals("")) details.payment = new PaymentBusiness(businessId, null, null, null);
			ride.details = details;
		}
		if (null != ride.details) runOnUiThread(new MainStatusRunnable(this, ride.details));
		// The options link and the reference box are hidden by default and shown here only as the
		// settings allow.
		if (App.appState.settings.showOptions) optionsText.setVisibility(View.VISIBLE);
		if (null != App.appState.settings && !App.appState.settings.hideReference) findViewById(R.id.lytBoxReference).setVisibility(View.VISIBLE);
		// The update prompt is shown at most once, because newVersion is cleared after use.
		if (newVersion == 1) {
			dialog.showWithIcon(R.drawable.ic_info, false, false);
			dialog.setInfoText(getString(R.string.msg_new_app));
			dialog.showPrimaryAction(14, getString(R.string.lbl_after));
			dialog.showSecondaryAction(14, getString(R.string.lbl_update));
			newVersion = 0;
		} else if (newVersion == 2) newVersion = 0;
		navigationView.getMenu().findItem(R.id.nav_cards).setVisible(true);
		runOnUiThread(new FavoritesRefreshRunnable(this));
	}

	/**
	 * Stores the launching intent's extras and starts a favorites sync.
	 */
	public final void handleIncomingIntent() {
		Intent intent = getIntent();
		typeScreen = intent.getStringExtra("typeScreen");
		rideId = intent.getStringExtra("corridaID");
		pendency = intent.getStringExtra("pendency");
		newVersion = intent.getIntExtra("newVersion", 0);

		FavoriteSync favoriteSyncCtr = new FavoriteSync(this);
		favoriteSyncCtr.startSync();
		// Only when timeout is 2: type "C" opens dispatch for the given ride, or plainly without
		// an id, and "A", "P" and "H" open it with the id and type. Otherwise a pendency of "1"
		// opens it plainly. The ride fields are cleared afterwards.
		if (App.appState.timeout == 2) {
			if (typeScreen != null && typeScreen.equals("C")) { if (rideId == null) openDispatch(null, null); else openDispatch(rideId, typeScreen); }
			else if (typeScreen != null && ( typeScreen.equals("A") || typeScreen.equals("P") )) openDispatch(rideId, typeScreen);
			else if (typeScreen != null && typeScreen.equals("H")) openDispatch(rideId, typeScreen);
			else if (null != pendency && pendency.equals("1")) openDispatch(null, null);
			typeScreen = null;
			rideId = null;
		}
	}

	// Nearest favorite or recent address closer than 150 to the given point, or null
	public static Place2 findNearestAddress(ActMainNew activity, LatLng location) {
		// Recents are merged into the favorites list as source 1 with an empty complement, so both
		// kinds are checked together. Stored coordinates use a comma as the decimal mark and are
		// swapped to a dot before parsing.
		FavoriteController favoriteController = new FavoriteController(App.instance);
		ArrayList<Favorite> fullList = favoriteController.loadFavorites();
		ArrayList<FavoriteRecord> recents = favoriteController.loadRecents(-1);
		Favorite nearest = null;
		for (FavoriteRecord record: recents) {
			Favorite temp = new Favorite();
			temp.formattedAddress = record.name;
			temp.street = record.street;
			temp.number = record.number;
			temp.complement = "";
			temp.neighborhood = record.neighborhood;
			temp.city = record.city;
			temp.state = record.state;
			temp.latitude = record.latitude;
			temp.longitude = record.longitude;
			temp.source = 1;
			fullList.add(temp);
		}
		double distance = 0;
		for (Favorite favorite: fullList) {
			// Compared in float precision. Candidates at 80 and 120 give 80. One at 200 is
			// ignored, and if nothing is under 150 the method returns null.
			double temp = AppUtils.haversineDistance((float) location.latitude, (float) location.longitude, Float.parseFloat(favorite.latitude.replace(",", ".")), Float.parseFloat(favorite.longitude.replace(",", ".")));
			if (temp < 150.0 && (nearest == null || temp < distance)) {
				nearest = favorite;
				distance = temp;
			}
		}
		if (nearest != null) {
			Place2 place = new Place2();
			place.id = nearest.id;
			place.formattedAddress = nearest.formattedAddress;
			place.street = nearest.street;
			place.number = nearest.number;
			place.neighborhood = nearest.neighborhood;
			place.city = nearest.city;
			place.state = nearest.state;
			place.location = new LatLng(Double.parseDouble(nearest.latitude.replace(",", ".")), Double.parseDouble(nearest.longitude.replace(",", ".")));
			return place;
		}
		return null;
	}

	public static void startRouteToRecent(FavoriteRecord recent, ActMainNew activity) {
		// Without network only a notice is shown. Otherwise the recent becomes the destination
		// behind a wait dialog, and LocationSuccessListener continues once the last location
		// arrives.
		if (AppUtils.isNetworkAvailable()) {
			activity.actionScreen = ScreenAction.ROUTE;
			activity.dialog.showWithIcon(R.drawable.ic_info, true, false);
			activity.dialog.state.index = -1;
			activity.dialog.setInfoText(activity.getString(R.string.lbl_wait));
			Place2 dest = new Place2();
			dest.id = recent.id;
			dest.formattedAddress = recent.name;
			dest.street = recent.street;
			dest.number = recent.number;
			dest.neighborhood = recent.neighborhood;
			dest.city = recent.city;
			dest.state = recent.state;
			dest.location = new LatLng(Double.parseDouble(recent.latitude.replace(",", ".")), Double.parseDouble(recent.longitude.replace(",", ".")));
			activity.ride.destination = dest;
			LocationServices.getFusedLocationProviderClient(App.instance).getLastLocation().addOnSuccessListener(new LocationSuccessListener(activity));
		} else {
			activity.showMessage(activity.getString(R.string.lbl_no_internet_connection), -1, null, activity.getString(R.string.lbl_ok));
		}
	}

	public static void deleteRecent(ActMainNew activity, int id) {
		// The controller opens the recents database, and the row is deleted by its integer _id
		// before the database is closed and the favorites list reloaded.
		new FavoriteController(App.instance).recents.open();
		DatabaseHelper.database.delete("recent", "_id = " + id, null);
		DatabaseHelper.close();
		activity.runOnUiThread(new FavoritesRefreshRunnable(activity));
	}

	public final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast's own network info is fetched but not read; connectivity is decided by
			// AppUtils.isNetworkAvailable.
			NetworkInfo info = intent.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
			boolean connected = AppUtils.isNetworkAvailable();
			if (connected) {
				statusLayout.setVisibility(View.GONE);
				AppUtils.startLayoutAnimation(statusLayout, R.anim.out_animation, false);
			} else {
				// The offline banner is only animated in when it is not already showing, so
				// repeated disconnect broadcasts do not replay the animation.
				if (statusLayout.getVisibility() == View.VISIBLE) return;
				statusLayout.setVisibility(View.VISIBLE);
				AppUtils.startLayoutAnimation(statusLayout, R.anim.in_animation, false);
			}
		}
	};

	// Restarts the refresh timer (first run after the delay, then every 20 seconds) when the settings enable it
	public static void scheduleRefresh(ActMainNew activity, long delay) {
		if (null != App.appState && null != App.appState.settings && App.appState.settings.autoRefresh) {
			// Any running timer is cancelled first, so at most one refresh timer is ever held in
			// refreshTimer.
			if (null != activity.refreshTimer) activity.refreshTimer.cancel();
			activity.refreshTimer = new Timer();
			activity.refreshTimer.schedule(new MainRefreshTask(activity), delay, 20000);
		}
	}

	public static void updateMakers(ActMainNew activity, List<TripParcel> makers) {
		if (null != activity.map) {
			// The map is cleared and every marker is re-added. Markers with a new label appear at
			// their position, while known labels start at their old spot.
			activity.map.clear();
			if (null != makers) {
				for (int i = 0; i < makers.size(); i++) {
					if (null == activity.findOldMaker(makers.get(i).label)) {
						MarkerOptions options = new MarkerOptions();
						options.position(makers.get(i).location);
						options.icon(BitmapDescriptorFactory.fromResource(makers.get(i).size));
						Marker genericMarker = activity.map.addMarker(options);
						// The new Marker is stored into activity.makers at the same index as the
						// list passed in, so that list must have at least as many entries.
						activity.makers.get(i).payload = genericMarker;
						continue;
					}
					MarkerOptions options = new MarkerOptions();
					options.position(activity.findOldMaker(makers.get(i).label).location);
					options.icon(BitmapDescriptorFactory.fromResource(makers.get(i).size));
					Marker genericMarker = activity.map.addMarker(options);
					activity.makers.get(i).payload = genericMarker;
					// Only a change in latitude starts the animation from the old spot to the new
					// one.
					if (activity.findOldMaker(makers.get(i).label).location.latitude != makers.get(i).location.latitude) {
						LatLng finalPosition = makers.get(i).location;
						try {
							// The Handler is bound to the calling thread's looper. The animation
							// starts from the marker's current position, converted through the map
							// projection, with a linear timing.
							Handler handler = new Handler();
							long start = SystemClock.uptimeMillis();
							Projection proj = activity.map.getProjection();
							Point startPoint = proj.toScreenLocation(genericMarker.getPosition());
							LatLng startLatLng = proj.toLatLng(startPoint);
							LinearInterpolator interpolator = new LinearInterpolator();
							handler.post(new SmoothMoveRunnable(start, interpolator, finalPosition, startLatLng, genericMarker, handler));
						} catch (Exception ignored) { }
					}
				}
			}
		}
	}

	public final TripParcel findOldMaker(String id) {
		if (null != makersOld) {
			// Returns the first old marker whose label equals id, or null when there is no
			// snapshot or no match.
			for (TripParcel spot: makersOld) if (spot.label.equals(id)) return spot;
		}
		return null;
	}

	public final void showRideRequest(RideOrder ride) {
		// Switches the screen from solicitation to route mode. It stops the marker refresh, clears
		// all markers, hides the origin and favorite cards, and shows the footer and action bar.
		if (null != refreshTimer) refreshTimer.cancel();
		if (null != makers) makers.clear();
		if (null != makersOld) makersOld.clear();
		if (null != map) map.clear();
		findViewById(R.id.cardOrigin).setVisibility(View.GONE);
		findViewById(R.id.cardFavorite).setVisibility(View.GONE);
		findViewById(R.id.lytFooter).setVisibility(View.VISIBLE);
		getSupportActionBar().show();
		findViewById(R.id.cardActionBar).setVisibility(View.GONE);
		locationIcon.setTag(1);
		locationIcon.setImageResource(R.drawable.ic_clear);
		// The scheduled-date box only shows when paymentLabel is not one of the three immediate
		// labels.
		if (!ride.paymentLabel.equals("IMEDIATO") && !ride.paymentLabel.equals("IMMEDIATE") && !ride.paymentLabel.equals("INMEDIATO")) findViewById(R.id.lytBoxDateScheduled).setVisibility(View.VISIBLE);
		else findViewById(R.id.lytBoxDateScheduled).setVisibility(View.GONE);
		if (null != map) {
			// The user marker is tagged with a ModeHolder for the origin, which is what
			// markerInfoAdapter needs to draw its info window. The camera zooms to 18 on the
			// origin.
			userMarker = addMarker(ride.origin.location, getString(R.string.lbl_you), R.drawable.marker_user_new);
			userMarker.setTag(new ModeHolder(ride.origin));
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(ride.origin.location, 18.0F));
		}
		// The route request itself runs through RouteRequestRunnable after the layout switch.
		runOnUiThread(new RouteRequestRunnable(this));
	}

	public final void setEstimateVisibility(boolean isEstimate, boolean isFinal) {
		// isEstimate swaps the values against the progress bars. For example, resetEstimates
		// passes (false, true): both spinners show, the values and the second price box hide, and
		// the distance box stays visible.
		int estimateVisibility = isEstimate ?  View.VISIBLE :  View.GONE;
		int loadingVisibility = isEstimate ?  View.GONE : View.VISIBLE;
		findViewById(R.id.pbEstimated).setVisibility(loadingVisibility);
		findViewById(R.id.pbEstimated2).setVisibility(loadingVisibility);
		findViewById(R.id.txtEstimated).setVisibility(estimateVisibility);
		findViewById(R.id.txtFlag1).setVisibility(estimateVisibility);
		findViewById(R.id.txtFlag2).setVisibility(estimateVisibility);
		if (!isEstimate) findViewById(R.id.lytFlag2).setVisibility(View.GONE);
		findViewById(R.id.lytBoxDistanceDuration).setVisibility(isFinal ? View.VISIBLE : View.GONE);
		// A final layout for an offline configuration hides both price boxes.
		if (isFinal && !App.appState.settings.connected) {
			findViewById(R.id.lytFlag1).setVisibility(View.GONE);
			findViewById(R.id.lytFlag2).setVisibility(View.GONE);
		}
	}

	public final void resetEstimates() {
		// Only in connected mode are the distance, time and both prices reset to placeholders and
		// put back into loading.
		if (App.appState.settings.connected) {
			((TextView) findViewById(R.id.txtEstimated)).setText(getString(R.string.lbl_hint_distance).concat(" ")
				.concat(getString(R.string.lbl_null)).concat(" | ").concat(getString(R.string.lbl_timer_estimated))
				.concat(" ").concat(getString(R.string.lbl_null)));
			((TextView) findViewById(R.id.txtFlag1)).setText("R$ " + getString(R.string.lbl_null));
			((TextView) findViewById(R.id.txtFlag2)).setText("R$ " + getString(R.string.lbl_null));
			setEstimateVisibility(false, true);
		}
	}

	public final boolean isPaymentValid() {
		// Needs ride.details to be set. "A", "V" and "VA" need a non-empty business id, "R" and
		// "E" need a document and a company name, and any other note passes.
		switch (ride.details.note) {
			case "A": case "V":case "VA": return ride.details.payment != null && ride.details.payment.getId() != null && !ride.details.payment.getId().equals("");
			case "R":  case "E":  return ride.details.payment != null && ride.details.payment.document != null && ride.details.payment.companyName != null;
			default: return true;
		}
	}

	public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			String order;
			try {
				// A missing "type" extra, or none at all, throws; the catch below swallows it.
				ActMain.PushType type = (ActMain.PushType) intent.getExtras().getSerializable("type");
				// Matched by ordinal of ActMain.EventType; 1, 3, 5 and 7 open the dispatch screen
				switch (type.ordinal()) {
                    case 1: order = intent.getExtras().getString("value"); openDispatch(order, "C"); break;
                    case 3: order = intent.getExtras().getString("value"); openDispatch(order, "A"); break;
                    case 5: order = intent.getExtras().getString("value"); openDispatch(order, "H"); break;
                    case 7: order = intent.getExtras().getString("value"); openDispatch(order, "P"); break;
                    case 9: runOnUiThread(new MainNavHeaderTask(ActMainNew.this)); break;
                    case 10: runOnUiThread(new FavoritesRefreshRunnable(ActMainNew.this)); break;
                    default: return;
				}
			} catch (Exception ignored) { }
		}
	};

	public final GoogleMap.InfoWindowAdapter markerInfoAdapter = new GoogleMap.InfoWindowAdapter() {
		// Returning null from both methods leaves the map's default info window in place.
		@Override public View getInfoContents(Marker marker) { return null; }
		@Override public View getInfoWindow(Marker marker) {
			View infoView = null;
			Object object;
			// The marker tag is read from the marker.
			object = marker.getTag();
			// A custom info window is inflated only for markers tagged with a ModeHolder, showing
			// its address in display form.
			if (object instanceof ModeHolder) {
				infoView = getLayoutInflater().inflate(R.layout.sus_marker, null);
				TextView text = infoView.findViewById(R.id.txtInfo);
				object = marker.getTag();
				text.setText(((ModeHolder) object).mode.getDisplayAddress(true));
			}
			return infoView;
		}
	};

	public static void updateUserPhoto(ActMainNew activity, Bitmap bmp) {
		// The Bitmap may arrive from a background task, so the avatar is set through a UI-thread
		// runnable.
		activity.runOnUiThread(new MainAvatarTask(activity, bmp));
	}
}
