/*
 * Holds one row of the Recent table with its address parts, its coordinates as text and the time
 * it was last used.
 */
package app.model;

import java.io.Serializable;

import br.com.telletec.taxion.gp.R;

/**
 * A row of the Recent table: type 1 home, 2 work, other types are the last used addresses; date is when it was last used.
 */
public final class FavoriteRecord implements Serializable
{
	public int id;
	public int type;
	public String name;
	public String street;
	public String number;
	public String complement;
	public String neighborhood;
	public String city;
	public String state;
	public String reference;
	public String latitude;
	public String longitude;
	public String placeId;
	public long date;
	public int status;

	public int getIconResource()
	{
		// Home (1) and work (2) get the favorite icon; every other type, for example 3, gets the
		// ride-history icon.
		return type == 1 || type == 2 ? R.drawable.ic_favorite : R.drawable.ic_ride_history;
	}
}
