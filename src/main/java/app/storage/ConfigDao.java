/*
 * Reads and writes the Config table, which holds one settings row. loadConfig returns that row as
 * an AppConfig and creates a default row first when the table is empty. updateSyncDate and
 * updateLocation overwrite columns of every row. Each method calls open() before its database work
 * and close() after it.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.telletec.taxion.ui.App;

import java.util.Date;
import java.util.Locale;

import app.model.AppConfig;

import app.net.AppUtils;

public final class ConfigDao extends DatabaseHelper {

	public ConfigDao(Context context) {
		super(context);
	}

	public final AppConfig loadConfig() {
		AppConfig config = new AppConfig();
		Cursor cursor = null;

		open();
		cursor = database.query("Config", new String[] { "iv", "lat", "lng",
				"dateSyncFavorite", "language", "payment", "business",
				"discount" }, null, null, null, null, null);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					config.initializationVector = cursor.getString(cursor.getColumnIndex("iv"));
					// Coordinates are read as text that may use a comma as the decimal separator,
					// so "-23,5" parses to -23.5; a null column reads as 0.
					config.latitude = cursor.getString(cursor.getColumnIndex("lat")) == null ? 0
							: Double.parseDouble(cursor.getString(
									cursor.getColumnIndex("lat")).replaceAll(
									",", "."));
					config.longitude = cursor.getString(cursor.getColumnIndex("lng")) == null ? 0
							: Double.parseDouble(cursor.getString(
									cursor.getColumnIndex("lng")).replaceAll(
									",", "."));
					// This is the pattern updateSyncDate writes, so a stored date reads back the
					// same.
					config.favoritesSyncDate = AppUtils.parseDate(cursor
							.getString(cursor
									.getColumnIndex("dateSyncFavorite")),
							"dd/MM/yyyy HH:mm:ss");
					// The column holds the enum ordinal; a value outside the enum's range throws
					// ArrayIndexOutOfBoundsException.
					config.language = AppConfig.Language.values()[cursor.getInt(cursor
							.getColumnIndex("language"))];
					config.paymentType = cursor.getString(cursor
							.getColumnIndex("payment"));
					config.paymentBusinessId = cursor.getString(cursor
							.getColumnIndex("business"));
					config.paymentCount = cursor.getInt(cursor
							.getColumnIndex("discount"));
				} while (cursor.moveToNext());
			}
		} else {
			// No configuration stored yet: create the default row and read it back
			int language = 0;
			String iv = AppUtils.formatDate(new Date(), "yyyyMMddHHmmss");

			try {
				Locale locale = App.instance.getResources().getConfiguration().locale;
				// valueOf needs the locale's language code to equal a Language constant name
				// exactly; otherwise it throws and language stays 0.
				language = AppConfig.Language.valueOf(locale.getLanguage()).ordinal();
			} catch (Exception ex) {
				// unsupported device language: keep the first one
			}

			open();
			// Clearing the table first leaves exactly one row after the insert; lat and lng stay
			// unset and read back as 0.
			database.delete("Config", null, null);
			close();

			ContentValues values = new ContentValues();
			values.put("iv", iv);
			values.put("language", language);
			values.put("payment", "");
			values.put("discount", -1);

			open();
			database.insert("Config", null, values);
			close();

			config.initializationVector = iv;
			// Rereads the new row through the first branch, so the caller gets the values that
			// later calls will also see.
			config = loadConfig();
		}

		cursor.close();
		close();

		return config;
	}

	public final void updateSyncDate(Date syncDate) {
		ContentValues values = new ContentValues();
		values.put("dateSyncFavorite",
				AppUtils.formatDate(syncDate, "dd/MM/yyyy HH:mm:ss"));

		open();
		// A null where clause updates every row, which here means the single row loadConfig
		// creates.
		database.update("Config", values, null, null);
		close();
	}

	public final void updateLocation(double lat, double lng) {

		ContentValues values = new ContentValues();
		values.put("lat", lat);
		values.put("lng", lng);

		open();
		database.update("Config", values, null, null);
		close();

	}

}
