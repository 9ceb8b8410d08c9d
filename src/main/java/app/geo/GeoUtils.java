/*
 * Turns a geocoding reply's address_components array into a JSONObject keyed by component type, so
 * a caller can read a part such as the route with one lookup instead of scanning the array.
 */
package app.geo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Geocoding reply helpers.
 */
public final class GeoUtils
{
	/**
	 * Indexes Google's address_components by type: {"route": {"long": long_name, "short": short_name}, ...}.
	 * A component listed under several types is indexed under each of them.
	 */
	public static JSONObject indexAddressComponents(JSONArray components) throws JSONException
	{
		JSONObject index = new JSONObject();
		for (int i = 0; i < components.length(); i++) {
			JSONObject component = components.getJSONObject(i);
			JSONObject names = new JSONObject();
			// optString gives an empty string when a name is missing, while getJSONArray below
			// throws JSONException when a component has no types.
			names.put("long", component.optString("long_name"));
			names.put("short", component.optString("short_name"));
			JSONArray types = component.getJSONArray("types");
			for (int t = 0; t < types.length(); t++) {
				// When two components share a type, the later one replaces the earlier entry, so
				// the last one wins.
				index.put(types.getString(t), names);
			}
		}
		return index;
	}
}
