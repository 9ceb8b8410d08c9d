/*
 * Serializable entry of title, comment, creation date, amount and rating, with no constructor
 * logic.
 */
package app.model;

import java.io.Serializable;
import java.util.Date;

public final class Record implements Serializable
{
	public String title;
	public String comment;
	public Date createdAt;
	public double amount;
	public double rating;
}
