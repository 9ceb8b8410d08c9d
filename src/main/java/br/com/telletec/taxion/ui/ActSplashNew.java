/*
 * Runs the app startup. It first builds the brand's settings. On a fresh launch it either shows a
 * download dialog for two business codes, or schedules a DelayedCheck that checks the network back
 * on the UI thread and calls startSplash. startSplash loads the stored user and requests missing
 * permissions (location, plus notifications on Android 13 and up); once they are granted it posts
 * itself as a Runnable after the splash delay and starts the sync task. run() opens the next
 * screen only when authorization is already 1, then sets it to 2. On recreation, the session,
 * controllers, dialog and authorization are restored from the bundle.
 */
package br.com.telletec.taxion.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.gp.R;

import java.util.Timer;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import app.login.ConfigController;
import app.login.LoginManager;
import app.login.ActionController;
import app.net.ApiClient;
import app.net.AppUtils;
import app.model.MapSettings2;
import app.model.Session;
import app.model.TaskState;
import app.listeners.SplashDialogListener;
import app.listeners.SplashListener;
import app.listeners.SplashMonitor;
import app.listeners.SplashOfflineTask;
import app.listeners.SplashSyncTask;
import app.listeners.SplashTimeoutTask;
import app.listeners.SuspensionDialog;

/**
 * Startup routines and parameterization
 */
public class ActSplashNew extends AppCompatActivity implements Runnable {

    public static final int defaultState = 0;

    // Global components
    public Handler handler;
    public SuspensionDialog dialog;

    // Data
    public int authorization = -1;
    /**
     * newVersion and pendency are passed only by openMainNew. typeScreen and corridaId come from
     * the launch intent on a fresh start and are not written by onSaveInstanceState.
     */
    public int newVersion = 0;
    public String corridaId;
    public String pendency;
    public String typeScreen;

    // Controllers
    public ApiClient configHelper;
    public ConfigController authController;
    public LoginManager userController;
    public ActionController dispatchController;


    /**
     * Gets every onActivityResult call before the request-code switch runs.
     */
    public CallbackManager activityResults;

    /**
     * Returns true below Android 6, for a null context or null array, and when every permission
     * other than SYSTEM_ALERT_WINDOW is granted. It returns false at the first one not granted, so
     * {network state granted, fine location denied} gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (!permission.equals("android.permission.SYSTEM_ALERT_WINDOW")
                        && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_act_splash);

        // Create the app settings for this brand and version
        try {
            // Needs App.appState to exist; any failure is swallowed and leaves settings
            // unchanged.
            App.appState.settings = new MapSettings2(getText(R.string.code_business).toString(), getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

        } catch (Exception e) {}

        // Components
        dialog = new SuspensionDialog(ActSplashNew.this, ActSplashNew.this);

        // Controllers
        authController = new ConfigController(this);

        // Handlers
        handler = new Handler();

        // Permissions and results
        activityResults = CallbackManager.Factory.create();

        // Check for saved state
        if (savedInstanceState == null) {
            // Create a Server manager
            configHelper = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector);

            // Create a LoginManager
            userController = new LoginManager(this, configHelper);

            // Create a ActionController and attach a listener
            dispatchController = new ActionController(this);
            dispatchController.addListener(new SplashMonitor(this));

            Intent intent = getIntent();
            // Either extra may be absent, leaving the field null; both are passed on unchanged to
            // the main screens.
            typeScreen = intent.getStringExtra("typeScreen");
            corridaId = intent.getStringExtra("corridaID");

            openStore();

        } else {
            // Restore app data
            Session appStatus = (Session) savedInstanceState.getSerializable("appStatus");

            // Restore only when the saved status is newer
            if ((App.appState == null) || (appStatus.lastUpdate > App.appState.lastUpdate)) {
                App.setAppStatus(appStatus);

                // In a restored session, retries and timeout stay as they are only when they equal
                // 2; any other value becomes 4. For example, a saved timeout of 1 is reset to 4,
                // and run() opens the new main screen only when timeout is 2.
                if (App.appState.retries != 2) {
                    App.appState.retries = 4;
                }

                if (App.appState.timeout != 2) {
                    App.appState.timeout = 4;
                }
            }

            // Unpack data freed from views
            TaskState dialog = (TaskState) savedInstanceState.getSerializable("dialogMain");

            // Check for saved dialog
            if ((dialog != null) && dialog.enabled) {

                // Check numeric state for dialog hiding
                if (dialog.mode == 3) {
                    // Mode 3 is the hiding state, so the dialog is dismissed rather than rebuilt.
                    this.dialog.dismiss();

                } else {
                    // Recover dialog recreation (onCreate) info
                    this.dialog = new SuspensionDialog(ActSplashNew.this, ActSplashNew.this);
                    this.dialog.showWithIcon(dialog.priority, dialog.active, dialog.loading);

                    // Replicate freed state
                    this.dialog.setState(dialog);

                } // end if

            } // end if

            // Create a Server manager
            configHelper = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector);

            // Unpack data using accessor
            userController = (LoginManager) savedInstanceState.getSerializable("ctrUser");
            // attach rebinds the deserialized LoginManager to this activity and the new ApiClient,
            // using the dialog info saved under "dialog".
            userController.attach(ActSplashNew.this, ActSplashNew.this, configHelper, (TaskState) savedInstanceState.getSerializable("dialog"));

            // Unpack data using accessor
            dispatchController = (ActionController) savedInstanceState.getSerializable("ctrDisp");
            // The dispatch controller is reattached with no dialog state, and SplashMonitor is
            // added again below because the restored controller is given a new listener here.
            dispatchController.attach(this, this, null);
            authorization = savedInstanceState.getInt("authorization");

            // Attach a listener
            dispatchController.addListener(new SplashMonitor(this));

        } // end if

        // Set listeners for bundle controls
        this.dialog.addListener(new SplashDialogListener(this));

    }

    /**
     * Starts authentication processes, after loading business data
     */
    public void startSplash() {

        // Create a Server manager
        configHelper = new ApiClient(App.appState.vehicle.deviceId, App.appState.vehicle.initializationVector);

        // Create a LoginManager and attach a listener
        userController = new LoginManager(this, configHelper);
        // Replaces any LoginManager built in onCreate, so SplashListener is attached only to this
        // new instance.
        userController.addListener(new SplashListener(this));

        // Writing the user and a fresh lastUpdate into the shared session means a bundle saved
        // before this point fails the newer-than check on restore.
        App.appState.user = userController.dataStore.loadUser();
        App.appState.lastUpdate = System.currentTimeMillis();

        // The permission set depends on the Android version; from Android 13, notification posting
        // is requested as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = notificationPermissions;
            } else {
                permissions = basePermissions;
            }

            if (!hasPermissions(this, permissions)) {
                // Startup stops here. onRequestPermissionsResult calls startSplash again once
                // every permission checks as granted.
                ActivityCompat.requestPermissions(
                        this,
                        permissions,
                        PERMISSION_ALL);

                return;
            }
        }

        // The splash delay string must parse as an int of milliseconds. run() fires after that
        // delay, while proceed starts the sync task right away.
        handler.postDelayed(this, Integer.parseInt(getText(R.string.time_splash).toString()));
        proceed(false);
    }

    /**
     * Returns true when a network is available. Otherwise it returns false and schedules
     * SplashOfflineTask if airplane mode is on, or SplashTimeoutTask if not, each after 200 ms on
     * a Timer thread.
     */
    public boolean checkNetwork() {

        if (!AppUtils.isNetworkAvailable()
                && Settings.Global.getInt(App.instance.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            Timer timer = new Timer();
            timer.schedule(new SplashOfflineTask(this), 200);

            return false;
        }

        if (!AppUtils.isNetworkAvailable()) {
            Timer timer = new Timer();
            timer.schedule(new SplashTimeoutTask(this), 200);

            return false;
        }

        return true;

    }

    /**
     * Runs the sync task on the UI thread
     */
    public void proceed(boolean forced) {
        runOnUiThread(new SplashSyncTask(this));
    }

    /**
     * Open the application in the login screen.
     */
    public void openLogin() {
        Intent intent = new Intent(ActSplashNew.this, ActLoginNew.class);
        // NEW_TASK starts the next screen as a new task, and finish closes the splash so it does
        // not stay behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("modeScreen", 1);

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

    }

    /**
     * Open the application in the solicitation screen.
     */
    public void openMain() {
        Intent intent = new Intent(ActSplashNew.this, ActMain.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // the pending ride (typeScreen, corridaID) goes on
        intent.putExtra("typeScreen", typeScreen);
        intent.putExtra("corridaID", corridaId);

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

    }

    /**
     * Open the application in the solicitation screen.
     */
    public void openMainNew() {
        Intent intent = new Intent(ActSplashNew.this, ActMainNew.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // As in openMain, the deep-link fields are passed on to the new main screen.
        intent.putExtra("typeScreen", typeScreen);
        intent.putExtra("corridaID", corridaId);
        // Only the new main screen receives pendency and newVersion.
        intent.putExtra("pendency", pendency);
        intent.putExtra("newVersion", newVersion);

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

    }

    /**
     * Open the application in the main screen of the interface the settings pick (as run() does), with the pending
     * ride (typeScreen, corridaID), which the main screen opens in ActDispatch once the user is logged in.
     */
    public void openDispatch() {
        if (App.appState.settings.newInterface)
            openMainNew();
        else
            openMain();
    }

    /**
     * Both lists ask for network state and coarse and fine location; the second list also asks for
     * notification posting.
     */
    public final String[] basePermissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public final String[] notificationPermissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Set by startSplash before the request and read again in onRequestPermissionsResult to check
     * the outcome.
     */
    public String[] permissions;

    /**
     * Two business codes show a download dialog and go no further. Any other code schedules
     * DelayedCheck with no delay, and that check returns to the UI thread before testing the
     * network.
     */
    public void openStore() {

        if (getString(R.string.code_business).equals("CA")) {
            showUpdateDialog("https://play.google.com/store/apps/details?id=com.example.cabone");

        } else if (getString(R.string.code_business).equals("CN")) {
            showUpdateDialog("https://play.google.com/store/apps/details?id=com.example.cabtwo");

        } else {
            Timer timer = new Timer();
            timer.schedule(new DelayedCheck(this), 0);
        }

    }

    public void showUpdateDialog(String link) {
        // The link is attached to the download button's action, with the same 2, 2 arguments
        // ActSearchBusiness uses with setButtonAction.
        dialog.showWithIcon(R.drawable.ic_info, false, false);
        dialog.setInfoText("Baixe o novo aplicativo da Frota Exemplo");
        dialog.setButtonAction(getString(R.string.lbl_download), 2, 2, link);

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 50 is handled, and an empty result array from an interrupted request
        // is ignored.
        if (requestCode == PERMISSION_ALL) {
            if (grantResults.length > 0) {
                // The outcome is checked with hasPermissions instead of grantResults, so
                // permissions granted earlier also count.
                if (hasPermissions(this, this.permissions)) {

                    // Carregar dados device
                    String deviceID = "000000000000000";
                    // If reading the Android ID throws, deviceID keeps its initial value.
                    try {
                        deviceID = Settings.Secure.getString(
                                App.instance.getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                    } catch (Exception e) {

                    }
                    // Set before startSplash, which builds its ApiClient from this deviceId.
                    App.appState.vehicle.deviceId = deviceID;

                    startSplash();

                } else {
                    // Denial leaves startup stopped, with an alert and a single OK action.
                    dialog.showWithIcon(R.drawable.ic_alert, false, false);
                    dialog.setInfoText("Desculpe, o sistema precisa da autoriza\u00e7\u00e3o de todas as permiss\u00f5es solicitadas!");
                    dialog.showSecondaryAction(1, getString(R.string.lbl_ok));
                }
            }
        }

    }

    /**
     * Request code shared by requestPermissions and the check in onRequestPermissionsResult.
     */
    private static final int PERMISSION_ALL = 50;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        activityResults.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Codes 101 to 103 retry the start: a network check, then startSplash if it passes.
            case 101:
            case 102:
            case 103:
                if (checkNetwork()) {
                    startSplash();
                }
                break;

            default:
                // Any other code that comes back cancelled clears the user controller's local data
                // and restarts through openStore.
                if (resultCode == RESULT_CANCELED) {
                    userController.clearLocalData();
                    openStore();
                }

        } // end switch
    }

    //		===========================================================================================================
    //		System Callbacks & Freeing
    //		===========================================================================================================
    /**
     * Frees application data from views prior to process setback/stop
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Store data
        outState.putSerializable("dialogMain", dialog.state);
        outState.putSerializable("appStatus", App.appState);
        outState.putSerializable("dialog", userController.getDialogInfo());
        outState.putSerializable("ctrUser", userController);
        outState.putSerializable("ctrDisp", dispatchController);
        outState.putInt("authorization", authorization);

    }

    @Override
    public void onDestroy() {

        // Modal dialogs have to be dismissed
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismissQuietly();
        }

        super.onDestroy();

    }

    //		===========================================================================================================
    //		Callbacks
    //		===========================================================================================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void run() {

        // Opens a screen only when authorization is already 1. The new interface goes to the main
        // screen only when timeout is 2 and to login otherwise; the old interface always opens the
        // old main screen.
        if (authorization == 1) {

            if (App.appState.settings.newInterface) {
                if (App.appState.timeout == 2) {
                    // Main screen here
                    openMainNew();

                } else {
                    // Login screen here
                    openLogin();
                }

            } else {
                // Main screen here
                openMain();
            }

        }

        // Set on every run, so authorization is 2 after the delayed run whether or not a screen
        // was opened.
        authorization = 2;

    }
}
