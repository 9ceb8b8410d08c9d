/*
 * Holds one saved favorite address as kept in the local Favorite table and sent to the server. It
 * stores the street parts, the coordinates as text and the integer flags whose codes the class
 * comment lists.
 */
package app.model;

import java.io.Serializable;

/**
 * A row of the Favorite table. id is the local _id; favoriteId the id the server gave it (0 = not sent yet).
 * active 1 = kept, 0 = deleted locally; type 1 home, 2 work, others plain favorites;
 * status 1 starred, 2 unstarred; source 1 = read from the local table.
 */
public final class Favorite implements Serializable
{
	public int id;
	public int favoriteId;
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
	public String formattedAddress;
	public String placeId;
	public int active;
	public int type;
	public int status;
	public int source;
}
