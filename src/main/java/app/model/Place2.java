/*
 * Holds one place's address parts and coordinates, which can be written to a Parcel or serialized.
 * It can also be built from the first entry of a geocoding "results" response. The JSON
 * constructor fills the parts with fallbacks and sets position. getSummary and getDisplayAddress
 * turn the parts into one line of text.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.geo.GeoUtils;

public final class Place2 implements Parcelable,Serializable
{
  public int id;
  public String formattedAddress;
  public String street;
  public String number;
  public String complement;
  public String neighborhood;
  public String city;
  public String state;
  public String country;
  public String zip;
  /**
   * The JSON constructor sets only position; location is filled only from a Parcel or by direct
   * assignment.
   */
  public LatLng location;
  public LatLng position;

  public Place2(Parcel in) {
    // Fields are read in exactly the order writeToParcel writes them; any change to one side must
    // be mirrored in the other.
    id = in.readInt();
    formattedAddress = in.readString();
    street = in.readString();
    number = in.readString();
    neighborhood = in.readString();
    city = in.readString();
    state = in.readString();
    country = in.readString();
    zip = in.readString();
    location = in.readParcelable(LatLng.class.getClassLoader());
    position = in.readParcelable(LatLng.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(formattedAddress);
    dest.writeString(street);
    dest.writeString(number);
    dest.writeString(neighborhood);
    dest.writeString(city);
    dest.writeString(state);
    dest.writeString(country);
    dest.writeString(zip);
    dest.writeParcelable(location, flags);
    dest.writeParcelable(position, flags);
  }

  @SuppressWarnings("unused")
  public static final Parcelable.Creator<Place2> CREATOR = new Parcelable.Creator<Place2>() {
    @Override
    public Place2 createFromParcel(Parcel in) {
      return new Place2(in);
    }

    @Override
    public Place2[] newArray(int size) {
      return new Place2[size];
    }
  };

  public Place2()
  {
  }

	public Place2(final JSONObject json) throws JSONException
	{

		// Fields are not preset: without a non-empty "results" array every string and position
		// stay null.
		if (json.has("results") && json.getJSONArray("results").length() > 0)
		{
			JSONObject data = json.getJSONArray("results").getJSONObject(0);
			JSONObject address = GeoUtils.indexAddressComponents(data.getJSONArray("address_components"));

			JSONObject location = data.getJSONObject("geometry").optJSONObject("location");
			JSONObject numero = address.optJSONObject("street_number");
			JSONObject cep = address.optJSONObject("postal_code");
			JSONObject rua = address.optJSONObject("route");
			JSONObject setor = address.optJSONObject("sublocality");
			JSONObject zona = address.optJSONObject("sublocality_level_1");
			JSONObject bairro = address.optJSONObject("neighborhood");
			JSONObject cidade = address.optJSONObject("locality");
			JSONObject estado = address.optJSONObject("administrative_area_level_1");
			JSONObject area = address.optJSONObject("administrative_area_level_2");
			JSONObject pais = address.optJSONObject("country");

			this.street = rua != null ? rua.getString("short") : "";

			if (street != null)
			{

				// A street named "Unnamed Road" in any letter case is cleared to "".
				if (street.toUpperCase().trim().equals("UNNAMED ROAD"))
				{
					street = "";

				}

			}

			number = numero != null ? numero.getString("long") : "";

			neighborhood = bairro != null ? bairro.getString("long") : "";

			// Neighborhood falls back to sublocality, then sublocality_level_1, and keeps the
			// first non-empty value.
			if (neighborhood.equals(""))
			{
				neighborhood = setor != null ? setor.getString("long") : "";
			}

			if (neighborhood.equals(""))
			{
				neighborhood = zona != null ? zona.getString("long") : "";
			}

			city = cidade != null ? cidade.getString("long") : "";

			// City falls back to administrative_area_level_2, then to the long state name.
			if (city.equals(""))
			{
				city = area != null ? area.getString("long") : "";
			}

			if (city.equals(""))
			{
				city = estado != null ? estado.getString("long") : "";
			}

			state = estado != null ? estado.getString("short") : "";
			zip = cep != null ? cep.getString("long") : "";
			country = pais != null ? pais.getString("long") : "";

			// position is set only when a location exists and its "lat" text is not empty; both
			// values go through Double.parseDouble, so non-numeric text throws
			// NumberFormatException.
			if (location != null)
			{

				if (!location.getString("lat").equals(""))
					position = new LatLng(Double.parseDouble(location.getString("lat")), Double.parseDouble(location.getString("lng")));
			}

		}
	}

	public final String getSummary()
	{
		// Joins the non-blank parts and keeps only the street text before its first comma; e.g.
		// street "Rua A, Centro", number "12", neighborhood "Centro", city "Town" and state "SP"
		// give "Rua A, 12 - Centro - Town - SP".
		return ((street != null && !street.equals("")) ? street.split(",")[0] : "") + ((number != null && !number.trim().equals("")) ? ", " + number.trim() : "") + ((neighborhood != null && !neighborhood.trim().equals("")) ? " - " + neighborhood.trim() : "") + ((city != null && !city.trim().equals("")) ? " - " + city.trim() : "") + ((state != null && !state.trim().equals("")) ? " - " + state.trim() : "");
	}

	public final String getDisplayAddress(final boolean highlight)
	{
	    String val = "";
		// With highlight and a non-empty formattedAddress, that text is returned as is. Otherwise
		// the result is the street before its first comma plus ", number"; e.g. "Rua A" and "12"
		// give "Rua A, 12". If both are empty, the untrimmed neighborhood or "" is returned.
		if (highlight && formattedAddress != null && !formattedAddress.equals(""))
		{
			return formattedAddress;
		}
		val = ((street != null && !street.equals("")) ? street.split(",")[0] : "") + ((number != null && !number.trim().equals("")) ? ", " + number.trim() : "");

		if (val.equals(""))
			val = neighborhood != null ? neighborhood : "";


		return val;
	}

}
