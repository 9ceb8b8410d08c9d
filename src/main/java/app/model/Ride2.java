/*
 * Holds one row of the ride-history list, built by ActDispatch.loadRides from a stored Ride. The
 * flat fields feed the row, and dispatch keeps the whole ride for later actions.
 */
package app.model;

import java.io.Serializable;

/**
 * An entry of the ride history: code is the ride id, name and photo the driver's, type "S" for a scheduled ride,
 * street/number/neighborhood/city the pickup address, destination its name, rating the passenger's rating (0..5).
 */
public final class Ride2 implements Serializable
{
	public String code;
	public String name;
	public byte[] photo;
	public String type;
	public String date;
	public String street;
	public String number;
	public String neighborhood;
	public String city;
	public String destination;
	public int rating;
	/** The ride of this entry as the Ride table keeps it. */
	public Ride dispatch;
}
