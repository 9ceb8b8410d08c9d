/*
 * Persists integers, doubles and strings in one private SharedPreferences file, and every method
 * is synchronized on the instance. Doubles are stored as the raw bits of a long, so getRealByKey
 * reads them back with getLong. Writes use apply, which updates the in-memory values at once and
 * saves them to disk in the background.
 */
package com.here.sdk.analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

class KeyValueStorageImpl extends KeyValueStorage {

    SharedPreferences mSP;

    public KeyValueStorageImpl(Context context) {
        mSP = context.getSharedPreferences("com.here.analyticshere", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized boolean existsForKey(String key) {
        return mSP.contains(key);
    }

    @Override
    public synchronized long getIntByKey(String key) {
        // A missing key gives 0; a key that holds a string instead of a long makes getLong throw
        // ClassCastException.
        return mSP.getLong(key, 0);
    }

    @Override
    public synchronized double getRealByKey(String key) {
        if (mSP.contains(key) == true) {
            // The stored long is the bit pattern of the double: 1.5 is saved as
            // 4609434218613702656 and turned back into 1.5 here.
            return Double.longBitsToDouble(mSP.getLong(key, 0));
        }
        return 0;
    }

    @Override
    public synchronized OptionalString getStringByKey(String key) {
        String str = mSP.getString(key, null);
        // An absent key yields a false flag with an empty string, so callers tell a missing key
        // from a stored "" by the flag.
        return (str == null) ?
                new OptionalString(false, "") :
                new OptionalString(true, str);
    }

    @Override
    public synchronized void putIntWithKey(String key, long value) {
        SharedPreferences.Editor sharedPreferencesEditor = mSP.edit();
        sharedPreferencesEditor.putLong(key, value);
        sharedPreferencesEditor.apply();
    }

    @Override
    public synchronized void putRealWithKey(String key, double value) {
        SharedPreferences.Editor sharedPreferencesEditor = mSP.edit();
        sharedPreferencesEditor.putLong(key, Double.doubleToRawLongBits(value));
        sharedPreferencesEditor.apply();
    }

    @Override
    public synchronized void putStringWithKey(String key, String value) {
        SharedPreferences.Editor sharedPreferencesEditor = mSP.edit();
        sharedPreferencesEditor.putString(key, value);
        sharedPreferencesEditor.apply();
    }

    @Override
    public synchronized void removeByKey(String key) {
        // Skips opening an editor when there is nothing to remove.
        if (mSP.contains(key)) {
            SharedPreferences.Editor sharedPreferencesEditor = mSP.edit();
            sharedPreferencesEditor.remove(key);
            sharedPreferencesEditor.apply();
        }
    }
}
