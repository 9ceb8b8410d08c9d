package app.compat.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

/**
 * Framework resource APIs used on older releases are flagged as restricted, so lint for them is
 * silenced for the whole class.
 */
@SuppressLint("RestrictedAPI")
public final class ResourceCompatHelper {
	/**
	 * One TypedValue per thread lets resource lookups reuse a scratch object without sharing it
	 * across threads.
	 */
	public static final ThreadLocal<TypedValue> tlsTypedValue = new ThreadLocal<>();

	/**
	 * Weak keys let a Context be collected with its cached lists; every read or write of this map
	 * must hold cacheLock.
	 */
	public static final WeakHashMap<Context, SparseArray<CacheEntry>> colorStateListCache = new WeakHashMap<>(0);
	public static final Object cacheLock = new Object();

	public static ColorStateList getCachedColorStateList(final Context context, final int resId) {
		// From API 23 the platform resolves themed color state lists itself, so the cache and XML
		// parsing are only used below that.
		if (Build.VERSION.SDK_INT >= 23) {
			return context.getColorStateList(resId);
		}

		ColorStateList csl = null;

		synchronized (cacheLock) {
			final SparseArray<CacheEntry> entries = colorStateListCache.get(context);
			if (entries != null && entries.size() > 0) {
				final CacheEntry entry = entries.get(resId);
				if (entry != null) {
					// A cached list is valid only for the configuration it was built under; after
					// a change such as night mode or locale it is dropped and rebuilt.
					if (entry.configuration.equals(context.getResources().getConfiguration())) {
						csl = entry.colorStateList;
					} else {
						// If the Configuration doesn't match, remove the mapping
						entries.remove(resId);
					}
				}
			}
		}

		// If we have the ColorStateList, return it early
		if (csl != null) {
			return csl;
		}

		// Otherwise we create it from XML and return that
		final Resources resources = context.getResources();
		// The resource is read into the thread's scratch TypedValue, resolving references, only to
		// learn its type.
		TypedValue value = tlsTypedValue.get();
		if (value == null) {
			value = new TypedValue();
			tlsTypedValue.set(value);
		}
		resources.getValue(resId, value, true);

		// A plain color value has no XML to parse, so csl stays null and the platform lookup at
		// the end handles it.
		if ((value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)) {
			// Specified as a color, not an XML file, so treat as normal resource
			// loading
			csl = null;
		} else {
			// Try and obtain the ColorStateList from an XML file
			final Resources r = context.getResources();
			final XmlResourceParser parser = r.getXml(resId);
			try {
				csl = ColorStateListInflaterCompat.createFromXml(r, parser, context.getTheme());
			} catch (final Exception e) {
				Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
			}
		}

		if (csl != null) {
			// If we parsed an CSL, lets cache it so we don't need to parse it in future
			addCachedColorStateList(context, resId, csl);
			return csl;
		}

		// If we reach here then we couldn't obtain the CSL from XML directly, so we fall back to
		// Resources.getColorStateList()
		return Build.VERSION.SDK_INT >= 23 ? context.getColorStateList(resId) : context.getResources().getColorStateList(resId);
	}

	public static void addCachedColorStateList(final Context context, final int resId,
	                                           final ColorStateList csl) {
		synchronized (cacheLock) {
			SparseArray<CacheEntry> entries = colorStateListCache.get(context);
			if (entries == null) {
				entries = new SparseArray<>();
				colorStateListCache.put(context, entries);
			}
			// append assumes increasing keys for speed but still places out-of-order keys
			// correctly, and replaces an existing entry for the same id.
			entries.append(resId, new CacheEntry(csl, context.getResources().getConfiguration()));
		}
	}

	public static Drawable getDrawable(final Context c, final int drawableResourceId) {
		return AppCompatResources.getDrawable(c, drawableResourceId);
	}

	/**
	 * Pairs a parsed list with the configuration it was parsed under, so a later lookup can tell
	 * whether it is stale.
	 */
	public static final class CacheEntry {
		public final ColorStateList colorStateList;
		public final Configuration configuration;

		public CacheEntry(final ColorStateList colorStateList, final Configuration configuration) {
			this.colorStateList = colorStateList;
			this.configuration = configuration;
		}
	}
}
