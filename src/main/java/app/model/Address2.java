/*
 * Holds one street address as strings, built either empty or from a JSON object in one of two
 * shapes. The first shape is a geocoding response whose first "results" entry is split into
 * components by GeoUtils.indexAddressComponents. The second is an object with an "address" member
 * and a top-level "point". Both constructors first reset the text fields to "", so a field a
 * branch skips stays empty rather than null. Getters return trimmed text, and the coordinate
 * strings are parsed to Double only when asked for.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.AppUtils;
import app.geo.GeoUtils;

public final class Address2 implements Cloneable,Serializable
{
	/**
	 * Object.clone makes a shallow copy, so the copy shares the same Identity instance in details
	 * with the original.
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * Stays 0 after the default constructor, and for JSON that has neither a non-empty "results"
	 * array nor "address"; either parsing branch sets it to 1.
	 */
	public int parsed = 0;

	public String id;
	public String latitude;
    public String longitude;
	public String street;
	public String houseNumber;
	public String complement;
	public String district;
	public String city;
	public String state;
	public String reference;
	public String note;

	public String error;
	public Identity details;

	public Address2()
	{
		id = "";
		latitude = "";
		longitude = "";
		street = "";
		houseNumber = "";
		complement = "";
		district = "";
		city = "";
		state = "";
		reference = "";
		details = new Identity();
		note = "";
	}

	public Address2(final JSONObject json) throws JSONException
	{
		id = "";
		latitude = "";
		longitude = "";
		street = "";
		houseNumber = "";
		complement = "";
		district = "";
		city = "";
		state = "";
		reference = "";
		details = new Identity();
		note = "";

		// Only the first result is read; an empty "results" array falls through to the "address"
		// check.
		if (json.has("results") && json.getJSONArray("results").length() > 0)
		{
					JSONObject data = json.getJSONArray("results").getJSONObject(0);
					// The indexed object is looked up by component type, and each entry gives
					// "short" and "long" names; an absent type yields null and then "".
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


					            this.street =  rua != null ? rua.getString("short") : "";
					            houseNumber = numero != null ? numero.getString("long") : "";
					            district = bairro != null ? bairro.getString("long") : "";

                                // District falls back from neighborhood to sublocality to
                                // sublocality_level_1 and keeps the first non-empty value; e.g. no
                                // neighborhood but sublocality "Centro" gives "Centro".
                                if(district.equals(""))
                                {
                                  district = setor != null ? setor.getString("long") : "";
                                }

                                if(district.equals(""))
                                {
                                     district = zona != null ? zona.getString("long") : "";
                                }

					            city = cidade != null ? cidade.getString("long") : "";

                          // City falls back from locality to administrative_area_level_2 and then
                          // to the long name of administrative_area_level_1, so city can end up as
                          // the state's long name while state keeps the short one.
                          if(city.equals(""))
                          {
                            city = area != null ? area.getString("long") : "";
                          }

                          if(city.equals(""))
                          {
                                 city = estado != null ? estado.getString("long") : "";
                          }


					            state = estado != null ? estado.getString("short") : "";
					            String zip = cep != null ? cep.getString("long") : "";
					            String country = pais != null ? pais.getString("long") : "";
					            complement = "";
					            reference = "";
					            details = new Identity("");
					            latitude = location != null ? location.getString("lat") : "";
					            longitude = location != null ? location.getString("lng") : "";
					            error = null;

			parsed = 1;
		}
		else if (json.has("address"))
		{
			// Any exception here, such as a missing key or an absent "city" object, is caught and
			// printed; fields assigned before the failure keep their new values and the rest stay
			// as reset above.
			try {
				System.out.println("");
				JSONObject address = json.getJSONObject("address");
				street = address.getString("street");
				houseNumber = address.getString("houseNumber");
				district = address.getString("district");
				JSONObject cidade = address.optJSONObject("city");
				city = cidade.getString("name");
				state = cidade.getString("state");
				String country = cidade.getString("country");
				String zip = address.getString("zip");
				complement = "";
				reference = "";
				details = new Identity("");


				// The point is read from the top-level JSON, not from "address"; its x becomes
				// latitude and its y longitude.
				JSONObject point = json.optJSONObject("point");
				latitude = point != null ? point.getString("x") : "";
				longitude = point != null ? point.getString("y") : "";
				error = null;
			}
			catch (final Exception e)
			{
				System.out.println(e.getMessage());
			}
			// counted as parsed even when reading the address failed
			parsed = 1;
		}
	}

	public final String getStreet()
	{
		// Null reads as ""; any other value comes back trimmed, and the next three getters follow
		// the same rule.
		if (street == null)
			return "";
		return street.trim();
	}

	public final String getHouseNumber()
	{
		if (houseNumber == null)
			return "";
		return houseNumber.trim();
	}

	public final String getDistrict()
	{
		if (district == null)
			return "";
		return district.trim();
	}

	public final String getCity()
	{
		if (city == null)
			return "";
		return city.trim();
	}

	public final LatLng toLatLng()
	{
		// Returns null when either coordinate string is empty; otherwise each is parsed through
		// the getters, where non-numeric text becomes 0.0, and passed through
		// AppUtils.truncateDecimals before the LatLng is built.
		if(!"".equals(latitude) && !"".equals(longitude))
		{
           return new LatLng(AppUtils.truncateDecimals(getLatitude()),AppUtils.truncateDecimals(getLongitude()));
		}

		return null;
	}

  public final Double getLatitude()
	{
        // Double.valueOf parses the text, e.g. "-23.55" gives -23.55; text that is not a number,
        // including "", gives 0.0 instead of throwing.
        Double result = 0.0;

        try {
           result = Double.valueOf(latitude);
        } catch (NumberFormatException  e) {
           result = 0.0;
        }

        return result;
	}

 	public final Double getLongitude()
  {
        Double result = 0.0;

        try {
           result = Double.valueOf(longitude);
        } catch (NumberFormatException  e) {
           result = 0.0;
        }

        return result;
  }

	public final void setLatitude(final Double value)
	{
	   // Stores Double.toString of the value, e.g. -23.55 becomes "-23.55", which getLatitude
	   // parses back.
	   this.latitude = value.toString();
	}

 	public final void setLongitude(final Double value)
  {
       this.longitude = value.toString();
  }
}
