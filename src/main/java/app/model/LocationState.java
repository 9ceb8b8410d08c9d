/*
 * Holds the user's last position and its label; the fields default to null, 0.0 and false until
 * they are set.
 */
package app.model;

import java.io.Serializable;

/**
 * The last known position of the user and its label.
 */
public final class LocationState implements Serializable
{
	public String locationLabel;
	public double latitude;
	public double longitude;
	public boolean locationKnown;
}
