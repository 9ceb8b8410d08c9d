/*
 * Builds the in-memory session configuration when constructed. It reads the stored config through
 * ConfigDao and makes sure the secure preferences hold the initialization vector and the "0"
 * flags. It then copies database values, preference values, the Android ID and the syncRecent
 * preference into a new AppConfig that becomes App.appState.vehicle. updateConfig later writes
 * payment, business and discount back to the Config table, and putPref writes a single secure
 * preference.
 */
package app.login;

import android.content.ContentValues;
import android.content.Context;

import br.com.telletec.taxion.gp.R;
import br.com.telletec.taxion.ui.App;

import app.model.AppConfig;
import app.model.Session;
import app.net.AppUtils;
import app.security.SecurePrefs;
import app.storage.ConfigDao;
import app.storage.DatabaseHelper;

public final class ConfigController {
    public final Context context;
    public final ConfigDao dbHelper;
    public SecurePrefs prefs;

    public ConfigController(Context context) {
        // Static field, refilled from the menu_language resource on every construction.
        AppConfig.languages = App.instance.getResources().getStringArray(R.array.menu_language);
        this.context = context;
        dbHelper = new ConfigDao(context);
        Session session = App.appState;
        AppConfig config = dbHelper.loadConfig();
        AppConfig target = new AppConfig();
        // The vector read from the database seeds SecurePrefs. It is copied into the preferences
        // below only when they hold none yet, so a vector already stored there is never
        // overwritten.
        prefs = new SecurePrefs(context, config.initializationVector);
        if (prefs.getValue("initializationVector") == null) {
            SecurePrefs securePrefs = prefs;
            String key = config.initializationVector;
            if (config.initializationVector == null) {
                // With no vector in the database the key is removed rather than written, so
                // getValue keeps returning null and this branch runs again on the next
                // construction.
                securePrefs.preferences.edit().remove(securePrefs.keyFor("initializationVector")).commit();
            } else {
                String prefKey = securePrefs.keyFor("initializationVector");
                String encrypted = SecurePrefs.encrypt(securePrefs.keyFor(key), securePrefs.cipher);
                securePrefs.preferences.edit().putString(prefKey, encrypted).commit();
            }
        }
        // Each missing flag is seeded with "0" before the reads below, so those reads see a value
        // rather than null on first launch.
        if (prefs.getValue("demoMain") == null) {
            prefs.putValue("demoMain", "0");
        }
        if (prefs.getValue("demoEdit") == null) {
            prefs.putValue("demoEdit", "0");
        }
        if (prefs.getValue("demoFav") == null) {
            prefs.putValue("demoFav", "0");
        }
        if (prefs.getValue("demoDispatch") == null) {
            prefs.putValue("demoDispatch", "0");
        }
        if (prefs.getValue("demoSolicitation") == null) {
            prefs.putValue("demoSolicitation", "0");
        }
        if (prefs.getValue("orientation") == null) {
            prefs.putValue("orientation", "0");
        }
        if (prefs.getValue("demoLogin") == null) {
            prefs.putValue("demoLogin", "0");
        }
        if (prefs.getValue("demoAddress") == null) {
            prefs.putValue("demoAddress", "0");
        }
        // Taken from the preferences after the sync above, not from the database row.
        target.initializationVector = prefs.getValue("initializationVector");
        // Kept only when the Settings.Secure lookup throws; a lookup that returns normally
        // replaces it, even with null.
        String deviceId = "000000000000000";
        try {
            deviceId = android.provider.Settings.Secure.getString(App.instance.getContentResolver(), "android_id");
        } catch (Exception e) {
            // device id remains default
        }
        target.deviceId = deviceId;
        target.userLogin = config.userLogin;
        target.userToken = config.userToken;
        target.favoritesSyncDate = config.favoritesSyncDate;
        target.demoMain = prefs.getValue("demoMain");
        target.demoEdit = prefs.getValue("demoEdit");
        target.demoFav = prefs.getValue("demoFav");
        target.demoSolicitation = prefs.getValue("demoSolicitation");
        prefs.getValue("demoDispatch");
        prefs.getValue("orientation");
        target.demoLogin = prefs.getValue("demoLogin");
        target.demoAddress = prefs.getValue("demoAddress");
        target.paymentType = config.paymentType;
        target.paymentBusinessId = config.paymentBusinessId;
        target.paymentCount = config.paymentCount;
        target.language = config.language;
        // Defaults to true when the preference is missing; FavoriteCallback.onFavorites sets it to
        // false after merging the recent records.
        target.syncRecent = (Boolean) AppUtils.getPreference("syncRecent", 2, Boolean.TRUE);
        if (target.syncRecent) {
            // While syncRecent is true, the session carries no favorites sync date even if the
            // database row has one.
            target.favoritesSyncDate = null;
        }
        // Assigned last, so the session is given the config only after every field above is
        // filled.
        session.vehicle = target;
    }

    public final void updateConfig(int discount, String payment, String business) {
        // Does nothing when the code_business string resource equals "TM".
        if (!this.context.getString(R.string.code_business).equals("TM")) {
            DatabaseHelper db = this.dbHelper;
            db.getClass();
            ContentValues values = new ContentValues();
            values.put("payment", payment);
            values.put("business", business);
            values.put("discount", discount);
            db.open();
            // A null where clause updates every row of Config. open() before and the static
            // close() after must stay paired.
            DatabaseHelper.database.update("Config", values, (String) null, (String[]) null);
            DatabaseHelper.close();
        }
    }

    public final void putPref(String key, String value) {
        prefs.putValue(key, value);
    }
}
