/*
 * Stores string preferences in a private file, with both the names and the values encrypted by one
 * ApiClient. Equal inputs encrypt to equal outputs, so a name always maps to the same stored key.
 * A different package name or IV makes the earlier entries unreachable.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;

import app.net.ApiClient;

/**
 * Preferences kept encrypted: both the key names and the values pass through the cipher made from the
 * package name and the stored initialization vector.
 */
public final class SecurePrefs
{
	public final SharedPreferences preferences;
	public final ApiClient cipher;

	public SecurePrefs(Context context, String iv)
	{
		preferences = context.getSharedPreferences("secure_prefs", Context.MODE_PRIVATE);
		cipher = new ApiClient(context.getPackageName(), iv);
	}

	public static String encrypt(String value, ApiClient cipher)
	{
		return cipher.encrypt(value);
	}

	public String keyFor(String key)
	{
		return cipher.encrypt(key);
	}

	public String getValue(String key)
	{
		String value = preferences.getString(keyFor(key), null);
		// A missing entry returns null without any decryption.
		return value == null ? null : cipher.decrypt(value);
	}

	public void putValue(String key, String value)
	{
		// commit writes before it returns; a null value encrypts to null, which SharedPreferences
		// treats as removing the entry.
		preferences.edit().putString(keyFor(key), encrypt(value, cipher)).commit();
	}
}
